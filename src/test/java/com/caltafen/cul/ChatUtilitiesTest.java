/*
 * Each test starts its own server process in a fresh temporary folder, writes lines to its
 * standard input and checks what it prints. start links the compiled plug-in into plugins/ and
 * launches the process. send writes lines, then blocks until the server answers a marker line, and
 * returns everything printed in between. assertInOrder checks that the expected lines occur in
 * that output in the given order, allowing other lines between them. end kills the process, so no
 * state carries over from one test to the next.
 */
package com.caltafen.cul;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.ProcessBuilder.Redirect;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.Server;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Runs the stand-in server's jar in a temporary folder, with target/classes in its plugins/. */
public class ChatUtilitiesTest {
	/**
	 * Join line for a player named Admin holding only the permission ChatUtilities.admin; tests
	 * send it before any admin subcommand.
	 */
	private static final String ADMIN = "join Admin ChatUtilities.admin";
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private Process server;
	private BufferedReader out;
	private Writer in;

	@Before
	public void start() throws Exception {
		File plugins = folder.newFolder("plugins");
		// Server.load accepts a folder holding plugin.yml, so this link lets the plug-in load
		// straight from target/classes; the path is made absolute because the server runs in the
		// temporary folder, not in the project directory.
		Files.createSymbolicLink(new File(plugins, "classes").toPath(), Paths.get("target/classes").toAbsolutePath());
		// Finds where the Server class was loaded from on the test classpath; java -jar needs this
		// to be the jar file itself.
		String jar = new File(Server.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
		// The temporary root is the working directory, so the server's relative plugins/ folder
		// and the config it writes stay inside it; stderr is inherited so stack traces from the
		// server show up with the test output.
		server = new ProcessBuilder("java", "-jar", jar).directory(folder.getRoot()).redirectError(Redirect.INHERIT).start();
		out = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8));
		in = new OutputStreamWriter(server.getOutputStream(), StandardCharsets.UTF_8);
	}

	@After
	public void end() {
		server.destroy();
	}

	/** Sends the lines, then reads what was printed up to the unknown console command "sync" sent after them. */
	private List<String> send(String... lines) throws IOException {
		for (String line : lines) {
			in.write(line + "\n");
		}
		// The server handles lines one at a time and answers an unknown console command with
		// "Unknown command: sync", so that reply shows all earlier lines are done.
		in.write("sync\n");
		in.flush();
		List<String> printed = new ArrayList<>();
		// End of stream also ends the loop, as with send("stop"), where the server exits before
		// reading sync and the loop returns everything up to the disable banner.
		for (String line; (line = out.readLine()) != null && !line.equals("Unknown command: sync");) {
			printed.add(line);
		}
		return printed;
	}

	private static void assertInOrder(List<String> printed, String... expected) {
		// at is the index of the last match; each search starts just after it, so a repeated
		// expected line needs its own later occurrence: for printed [a, b, a] and expected a, a,
		// the matches are at 0 and then 2.
		int at = -1;
		for (String line : expected) {
			int found = printed.subList(at + 1, printed.size()).indexOf(line);
			assertTrue("missing " + line + " in " + printed, found >= 0);
			at += found + 1;
		}
	}

	@Test
	public void enablesWritesConfigAndDisablesOnStop() throws Exception {
		// With no lines, send only waits for the sync reply, so it returns the output printed
		// while plug-ins were enabled at start-up.
		assertInOrder(send(), "#    §aPlugin enabled        §r#", "#  §aMade by exampleauthor   §r#");
		// plugins/ChatUtilities is the data folder that Server.load gives a plug-in named
		// ChatUtilities.
		assertTrue(new File(folder.getRoot(), "plugins/ChatUtilities/config.yml").isFile());
		assertInOrder(send("stop"), "§r#    §cPlugin disabled       §r#");
	}

	@Test
	public void clearPushesOldChatAwayForEveryone() throws Exception {
		List<String> printed = send("join Mod ChatUtilities.chat.clear", "join Bob", "as Mod /chatutilities clear");
		// Bob must get exactly 100 of these near-empty lines.
		assertEquals(100, Collections.frequency(printed, "[Bob]  "));
		assertInOrder(printed, "[Bob]  ", "[Mod] §aThe chat was cleared by §6Mod§a.", "[Bob] §aThe chat was cleared by §6Mod§a.",
				"§aThe chat was cleared by §6Mod§a.", "[Mod] sound LEVEL_UP", "[Bob] sound LEVEL_UP");
	}

	@Test
	public void muteTogglesForEveryone() throws Exception {
		assertInOrder(send(ADMIN, "join Bob", "as Admin /chatutilities mute", "as Admin /chatutilities mute",
				"as Bob hello"), "[Bob] §cThe chat was muted by §6Admin§c.", "[Bob] sound NOTE_PLING",
				"[Bob] §aThe chat was unmuted by §6Admin§a.", "[Bob] sound NOTE_PLING", "<Bob> hello");
	}

	@Test
	public void mutedChatReachesOnlyBypassHolders() throws Exception {
		List<String> printed = send(ADMIN, "join Bob", "join Mod ChatUtilities.mute.bypass", "as Admin /chatutilities mute",
				"as Bob hello", "as Mod hi", "as Mod idiot");
		// Neither Bob's plain line nor Mod's insulting line may be broadcast.
		assertFalse(printed.contains("<Bob> hello") || printed.contains("<Mod> idiot"));
		assertInOrder(printed, "[Bob] §cThe chat is muted, Bob.", "<Mod> hi", "[Mod] §cWatch your language, Mod!");
	}

	@Test
	public void mutedChatBlocksBannedCommandsOnly() throws Exception {
		// Before muting, /msg is not blocked, and the server has no msg command, hence the
		// unknown-command reply; while muted, /MSG in capitals is refused, and /spawn, which is
		// not on the list, still runs.
		assertInOrder(send(ADMIN, "join Bob", "as Bob /msg Admin hi", "as Admin /chatutilities mute", "as Bob /MSG Admin hi",
				"as Bob /spawn"), "[Bob] Unknown command: msg Admin hi",
				"[Bob] §cYou may not use that command while the chat is muted.", "[Bob] Unknown command: spawn");
	}

	@Test
	public void censorStopsBadWordsUnlessBypassed() throws Exception {
		List<String> printed = send("join Bob", "join Mod ChatUtilities.censor.bypass", "as Bob you IDIOT", "as Mod idiot");
		assertFalse(printed.contains("<Bob> you IDIOT"));
		// The unprefixed unknown-command line is printed to the console, so it shows the plug-in
		// dispatched a kick command that this server does not have.
		assertInOrder(printed, "[Bob] §cWatch your language, Bob!", "Unknown command: kick Bob §cBad language: you IDIOT",
				"[Bob] sound VILLAGER_NO", "<Mod> idiot");
	}

	@Test
	public void censorAndSoundsToggleOffAndOn() throws Exception {
		List<String> printed = send(ADMIN, "join Bob", "as Admin /chatutilities censor", "as Bob idiot",
				"as Admin /chatutilities censor", "as Admin /chatutilities sounds", "as Bob idiot", "as Admin /chatutilities sounds",
				"as Admin /chatutilities version");
		assertInOrder(printed, "[Admin] §cThe censor is off.", "[Admin] sound ORB_PICKUP", "<Bob> idiot",
				"[Admin] §aThe censor is on.", "[Admin] sound ORB_PICKUP", "[Admin] §cChat sounds are off.", "[Admin] sound ORB_PICKUP",
				"[Bob] §cWatch your language, Bob!", "[Admin] §aChat sounds are on.", "[Admin] sound ORB_PICKUP");
		assertFalse("no sound while sounds are off", printed.contains("[Bob] sound VILLAGER_NO"));
	}

	@Test
	public void broadcastFormatsPrefixMessageAndSender() throws Exception {
		assertInOrder(send(ADMIN, "join Bob", "as Admin /chatutilities broadcast Server &arestarts soon"),
				"[Bob] §8[§cBroadcast§8] §fServer §arestarts soon §7- Admin", "[Bob] sound NOTE_PLING");
	}

	@Test
	public void reloadReadsTheChangedConfig() throws Exception {
		// Waiting for this reply ensures that start-up has already written config.yml before it is
		// edited.
		send(ADMIN, "as Admin /chatutilities version");
		Path config = folder.getRoot().toPath().resolve("plugins/ChatUtilities/config.yml");
		// Changes the version line's text, so the version output after reload shows whether the
		// edited file was reread.
		Files.write(config, new String(Files.readAllBytes(config), StandardCharsets.UTF_8).replace("version {version}", "v{version}")
				.getBytes(StandardCharsets.UTF_8));
		assertInOrder(send("as Admin /chatutilities reload", "as Admin /chatutilities version"),
				"[Admin] §aThe configuration was reloaded.", "[Admin] sound ORB_PICKUP", "[Admin] §6ChatUtilities §7v§r§9§lBeta - 0.1.13");
	}

	@Test
	public void listsBlockedCommandsVersionAndHelp() throws Exception {
		assertInOrder(send(ADMIN, "as Admin /chatutilities BlockedCmds", "as Admin /chatutilities version", "as Admin /chatutilities help"),
				"[Admin] §6[msg, tell, whisper]", "[Admin] §6ChatUtilities §7version §r§9§lBeta - 0.1.13",
				"[Admin] §6/ChatUtilities help §7- Shows this help.", "[Admin] §6/ChatUtilities version §7- Shows the version.",
				"[Admin] §6/cu §c- §6/chu §c- §6/chatutils §c- §6/chut §c- §6/chat");
	}

	@Test
	public void aliasReachesTheCommand() throws Exception {
		assertInOrder(send(ADMIN, "as Admin /cu version"), "[Admin] §6ChatUtilities §7version §r§9§lBeta - 0.1.13");
	}

	@Test
	public void refusesWhatItCannotDo() throws Exception {
		List<String> lines = new ArrayList<>(Collections.singletonList("join Bob"));
		for (String sub : new String[] {"clear", "mute", "broadcast hi", "reload", "BlockedCmds", "version", "sounds", "censor", "help"}) {
			lines.add("as Bob /chatutilities " + sub);
		}
		List<String> printed = send(lines.toArray(new String[0]));
		// Bob holds no permissions, so each of the nine subcommands must be refused.
		assertEquals(9, Collections.frequency(printed, "[Bob] §cYou do not have permission to do that."));
		// The bare "chatutilities help" runs as the console, which must be refused; Bob's last
		// chat line checks that chat still works afterwards.
		assertInOrder(send(ADMIN, "as Admin /chatutilities", "as Admin /chatutilities dance", "as Admin /chatutilities broadcast",
				"chatutilities help", "as Bob hi"), "[Admin] §cUnknown subcommand. Try §6/chatutilities help",
				"[Admin] §cUnknown subcommand. Try §6/chatutilities help", "[Admin] §cUsage: /chatutilities broadcast <message>",
				"§cThis command can not be run from the console", "<Bob> hi");
	}
}
