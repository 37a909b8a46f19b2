/* Stand-in for the Bukkit game server (see README): whoever types a command. */
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);
}
