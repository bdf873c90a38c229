/*
 * Checks the WrenchLog plug-in end to end. Each test builds a fresh Server, which enables the
 * plug-in, then feeds it lines through dispatch. It compares what was printed to standard output
 * and what was written under the data folder. Console messages print bare, while a player's carry
 * a "[name] " prefix, so each expected string shows who was told what.
 */
package com.github.a810587921;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.stream.Stream;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Starts WrenchLog as the stand-in server does, through plugin.yml, and drives it with console
 * lines. Each test begins with no plugins/WrenchLog folder.
 */
public class WrenchLogTest
{
	private static final Path FOLDER = Paths.get("plugins", "WrenchLog");
	/**
	 * Denials carry the red colour code before the text; the trailing newline comes from println.
	 */
	private static final String DENIED = "§cyou don't have permission to perform this instruction!\n";
	/**
	 * Two digits, two digits, a four-digit year, then hh:mm:ss. It is used inside brackets in
	 * Log.txt and bare in WrenchInfo.txt.
	 */
	private static final String TIME = "\\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d:\\d\\d";
	private final PrintStream stdout = System.out;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;

	@BeforeEach
	public void start() throws Exception
	{
		if(Files.exists(FOLDER))
		{
			try(Stream<Path> paths = Files.walk(FOLDER))
			{
				// Reverse order puts each file before the directory holding it, because
				// File.delete leaves a non-empty directory in place.
				paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
			}
		}
		// Redirected before the server is built, so anything onEnable prints is captured too.
		// Autoflush makes each println reach the buffer at once.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		// Built after the folder is gone, so saveDefaultConfig writes a fresh config.yml.
		server = new Server();
	}

	@AfterEach
	public void restore()
	{
		System.setOut(stdout);
	}

	/**
	 * Runs the lines at the console and gives what was printed meanwhile.
	 */
	private String run(String... lines) throws Exception
	{
		// Drops output from earlier lines, so only the messages from these lines are returned.
		out.reset();
		for(String line : lines)
		{
			server.dispatch(server.getConsoleSender(), line);
		}
		return out.toString("UTF-8");
	}

	private static String read(String name) throws Exception
	{
		return new String(Files.readAllBytes(FOLDER.resolve(name)), StandardCharsets.UTF_8);
	}

	private static void write(String name, String text) throws Exception
	{
		Files.write(FOLDER.resolve(name), text.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void enableWritesTheDefaultConfigOnlyWhenMissingAndRegistersTheListener() throws Exception
	{
		assertTrue(read("config.yml").endsWith("Wrench:\n  - 280\n"));
		assertEquals("", read("WrenchInfo/WrenchInfo.txt"));
		run("interact Bob 280");
		assertTrue(read("Log.txt").contains("Player Bob used the 280"));

		write("config.yml", "Wrench:\n  - 7\n");
		// A second server enables the plug-in again; the hand-written config already exists, so it
		// is kept and then listed.
		server = new Server();
		assertEquals("Wrench:\n  - 7\n", run("wrench list"));
	}

	@Test
	public void helpGoesToTheConsoleAndNeverToACommandBlock() throws Exception
	{
		String help = run("wrench");
		assertTrue(help.startsWith("Command Lists:\n/wrench reload"));
		assertEquals(5, help.split("\n").length);

		StringBuilder said = new StringBuilder();
		// A sender that is neither the console nor a Player stands for a command block and is
		// refused.
		CommandSender commandBlock = message -> said.append(message).append('\n');
		server.dispatch(commandBlock, "wrench list");
		assertEquals(DENIED, said.toString());
	}

	@Test
	public void aPlayerNeedsTheOwnNodeWrenchStarOrOp() throws Exception
	{
		// Cat passes only through op, since Player.hasPermission is true for any op; Dan's
		// wrench.list does not open the help.
		run("perm Ann wrench.command", "perm Bob wrench.*", "op Cat", "perm Dan wrench.list");
		for(String name : new String[] {"Ann", "Bob", "Cat"})
		{
			assertTrue(run("as " + name + " wrench").startsWith("[" + name + "] §aCommand Lists:\n"));
		}
		assertEquals("[Dan] " + DENIED, run("as Dan wrench"));
	}

	@Test
	public void reloadRereadsAConfigEditedByHand() throws Exception
	{
		write("config.yml", "Wrench:\n  - 7\n");
		assertEquals("the configuration files were successfully loaded!\nWrench:\n  - 7\n", run("wrench reload", "wrench list"));
		run("interact Bob 7");
		assertTrue(read("Log.txt").contains("Player Bob used the 7"));

		assertEquals("[Ann] §athe configuration files were successfully loaded!\n[Bob] " + DENIED,
				run("perm Ann wrench.*", "as Ann wrench reload", "as Bob wrench reload"));
	}

	@Test
	public void listShowsTheWrenchIdsAndSaysNothingWithoutPermission() throws Exception
	{
		assertEquals("Wrench:\n  - 280\n", run("wrench list"));
		assertEquals("[Ann] §aWrench:\n[Ann] §a  - 280\n", run("perm Ann wrench.list", "as Ann wrench list"));
		// A player without wrench.list gets no message at all, not the denial.
		assertEquals("", run("as Bob wrench list"));
	}

	@Test
	public void addAppendsTheIdAndRewritesADeletedConfigFirst() throws Exception
	{
		assertEquals("operation successfully completed!\nWrench:\n  - 280\n  - 281\n", run("wrench add 281"));
		// The new id is appended after a CRLF, with no line break after it.
		assertTrue(read("config.yml").endsWith("  - 280\n\r\n  - 281"));

		// With config.yml gone, add first restores the default, so 282 follows 280 and the earlier
		// 281 is lost.
		Files.delete(FOLDER.resolve("config.yml"));
		assertEquals("[Ann] §aoperation successfully completed!\n[Ann] §aWrench:\n[Ann] §a  - 280\n[Ann] §a  - 282\n",
				run("perm Ann wrench.add", "as Ann wrench add 282"));

		assertEquals("how to use:/wrench add <ID>\n[Ann] §ahow to use:/wrench add <ID>\n[Bob] " + DENIED,
				run("wrench add", "as Ann wrench add", "as Bob wrench add 5"));

		Files.delete(FOLDER.resolve("config.yml"));
		// A directory named config.yml makes the save fail; 283 then stays out of the printed
		// list.
		Files.createDirectory(FOLDER.resolve("config.yml"));
		assertEquals("the configuration file could not be saved!\nWrench:\n  - 280\n  - 282\n", run("wrench add 283"));
	}

	@Test
	public void queryModeTurnsOnThenOffForPlayersOnly() throws Exception
	{
		// The console cannot enter query mode and is told nothing.
		assertEquals("", run("wrench i"));
		assertEquals("[Ann] §aopen the query mode\n[Ann] §aclose the query mode\n[Bob] " + DENIED,
				run("perm Ann wrench.info", "as Ann wrench i", "as Ann wrench i", "as Bob wrench i"));
		// Ann's mode was closed by her second toggle, so this placement goes through.
		assertEquals("block placed\n", run("place Ann 1 2 3 1"));
	}

	@Test
	public void aListedItemIsLoggedAndOnlyAClickedBlockIsRecorded() throws Exception
	{
		// The four lines are: item 280 on block 4:1 at 1 2 3, item 280 on air, item 1 (not a
		// wrench) on a block, and an empty hand. Only the first two are logged.
		run("interact Bob 280 1 2 3 4 1", "interact Bob 280", "interact Bob 1 1 2 3 4", "interact Bob 0 1 2 3 4");
		String[] log = read("Log.txt").split("\r\n");
		assertEquals(2, log.length);
		// The player's own position is the stub's starting 0 64 0; the clicked block's id is
		// written before its coordinates.
		assertTrue(log[0].matches("\\[" + TIME + "\\] Player Bob used the 280 in x:0 y:64 z:0 Object ID:4 in x:1 y:2 z:3"));
		assertTrue(log[1].matches("\\[" + TIME + "\\] Player Bob used the 280 in x:0 y:64 z:0 Block:None"));
		// Only the click on a block makes a record, written as time,player,item,x,y,z,id:data.
		assertTrue(read("WrenchInfo/WrenchInfo.txt").matches(TIME + ",Bob,280,1,2,3,4:1\r\n"));
	}

	@Test
	public void aPlacementInQueryModeReportsTheRecordsThereAndIsCancelled() throws Exception
	{
		run("interact Bob 280 1 2 3 4 1", "perm Ann wrench.info", "as Ann wrench i");
		assertTrue(run("place Ann 1 2 3 1").matches("\\[Ann\\] §b\\[Wrench\\]:\\[" + TIME
				+ "\\]\nPlayer Bob use item\\(#280\\)to destroyed the item\\(4:1\\) in x:1y:2z:3\\)\nplacement cancelled\n"));
		// A placement with no record at its spot is cancelled as well.
		assertEquals("[Ann] §b[Wrench]:Is no record there\nplacement cancelled\n", run("place Ann 1 2 4 1"));
	}
}
