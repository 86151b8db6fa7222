package br.com.privivia.sdm.provider;

import br.com.privivia.sdm.provider.crypto.TextCipher;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HexFormat;
import java.util.List;

/**
 * Builds the bootup database (assets/database/milhao.db) from src/main/db/questions.tsv: the text
 * columns are encrypted with TextCipher and python3's sqlite3 writes the file. Run from the
 * repository root (README, "Bootup database"); optional arguments: source TSV, output file.
 */
public class BootupDatabaseBuilder {

	// user_version 1: DatabaseHelper.onUpgrade then creates the scores table on the first open.
	private static final String WRITER = """
			import sqlite3, sys
			db = sqlite3.connect(sys.argv[1])
			db.executescript('''
			CREATE TABLE android_metadata (locale TEXT);
			INSERT INTO android_metadata VALUES ('pt_BR');
			CREATE TABLE questions (_id INTEGER PRIMARY KEY, question_text BLOB, option_a BLOB,
			  option_b BLOB, option_c BLOB, option_d BLOB, correct_option INTEGER, category INTEGER,
			  difficulty INTEGER, read_status INTEGER DEFAULT 0);
			''')
			rows = [line.split('\\t') for line in sys.stdin.read().splitlines()]
			db.executemany('INSERT INTO questions VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, 0)',
			  [[int(r[0])] + [bytes.fromhex(h) for h in r[1:6]] + [int(v) for v in r[6:9]] for r in rows])
			db.commit()
			db.execute('PRAGMA user_version = 1')
			db.execute('VACUUM')
			db.close()
			""";

	public static void main(String[] args) throws Exception {
		Path source = Paths.get(args.length > 0 ? args[0] : "src/main/db/questions.tsv");
		Path target = Paths.get(args.length > 1 ? args[1] : "src/main/assets/database/milhao.db");
		List<String> lines = Files.readAllLines(source, StandardCharsets.UTF_8);

		// One line per question: _id, the five encrypted text columns in hex, correct_option
		// (1-4), category, difficulty.
		StringBuilder rows = new StringBuilder();
		HexFormat hex = HexFormat.of();
		for (String line : lines) {
			if (line.isBlank() || line.startsWith("#")) {
				continue;
			}
			String[] f = line.split("\t");
			if (f.length != 9 || "ABCD".indexOf(f[3]) < 0) {
				throw new IllegalArgumentException("Expected 9 columns, correct option A-D: " + line);
			}
			rows.append(f[0]);
			for (int i = 4; i < 9; i++) {
				rows.append('\t').append(hex.formatHex(TextCipher.encrypt(f[i])));
			}
			rows.append('\t').append("ABCD".indexOf(f[3]) + 1)
					.append('\t').append(f[1]).append('\t').append(f[2]).append('\n');
		}

		Files.createDirectories(target.getParent());
		Files.deleteIfExists(target);
		Process python = new ProcessBuilder("python3", "-c", WRITER, target.toString())
				.redirectOutput(ProcessBuilder.Redirect.INHERIT)
				.redirectError(ProcessBuilder.Redirect.INHERIT)
				.start();
		try (OutputStream in = python.getOutputStream()) {
			in.write(rows.toString().getBytes(StandardCharsets.UTF_8));
		}
		if (python.waitFor() != 0) {
			throw new IllegalStateException("python3 could not write " + target);
		}
		System.out.println("Wrote " + target + " (" + Files.size(target) + " bytes)");
	}
}
