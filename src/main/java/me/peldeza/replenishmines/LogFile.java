package me.peldeza.replenishmines;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * The plugin's log in its data folder: the file is made when missing, and each println appends
 * one line to it.
 */
public class LogFile {

	private File file;

	public LogFile(String path) {
		file = new File(path);
		try {
			file.createNewFile();
		} catch (IOException e) {
			System.out.println("/RPLM: ERROR: Cannot create " + path);
		}
	}

	public void println(String line) {
		try (PrintWriter out = new PrintWriter(new FileWriter(file, true))) {
			out.println(line);
		} catch (IOException e) {
			System.out.println("/RPLM: ERROR: Cannot write to " + file);
		}
	}
}
