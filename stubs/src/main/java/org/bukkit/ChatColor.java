/* Stand-in for the Bukkit game server (see README): chat colours as the two characters § and a code. */
package org.bukkit;

public enum ChatColor {
	GOLD('6'), RED('c'), GRAY('7'), GREEN('a'), YELLOW('e'), WHITE('f');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00A7" + code;
	}

	public static String stripColor(String input) {
		return input.replaceAll("\u00A7[0-9a-fk-or]", "");
	}
}
