package cn.edu.norrinor.cstar.geneticconfig.tool;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

public class FileReaderWriter {
	
	// Returns the lines of a text file in order; a file that can't be read ends the run.
	public static List<String> readFileByLine(String path) {
		try {
			// Decodes as UTF-8, so bytes that aren't valid UTF-8 raise an IOException too. The
			// exception is rewrapped unchecked with the path.
			return Files.readAllLines(Paths.get(path));
		} catch (IOException e) {
			throw new UncheckedIOException("Cannot read file: " + path, e);
		}
	}
}
