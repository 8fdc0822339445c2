/*
 * Checks the GTATeleports plug-in end to end by feeding the test Server the same typed lines its
 * console reads, then reading back the lines each Player records. Each test starts from a deleted
 * Options.yml, emptied static maps in Main and Listeners, and a fresh server with the plug-in
 * loaded from the test class path. After each test, every scheduled animation thread is joined.
 * Animations run on scheduler threads, so tests call awaitTasks before they look at results, or
 * poll Main.teleportations to catch a player mid-animation.
 */
package pelletor.gtateleports;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import pelletor.gtateleports.commands.GTATeleports;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** Drives the plug-in through the stand-in server with the typed lines the server takes. */
@Timeout(60)
public class GTATeleportsTest {
	/**
	 * The path is relative to the working folder, and the file is deleted before each test so the
	 * defaults are written afresh.
	 */
	private static final File OPTIONS = new File("plugins/GTATeleports/Options.yml");
	/**
	 * /gtat prints this as its first line when given no arguments, and tests compare it by exact
	 * text.
	 */
	private static final String VARIABLES = "Variables: Enabled, DropsUp, DropsDown, GoUp, GoDown, SoundId, JoinAnimation";
	private Server server;

	@BeforeEach
	public void start() throws Exception {
		OPTIONS.delete();
		// Main and Listeners hold these maps statically, so without clearing them, state would
		// carry over from the previous test.
		Main.teleportations.clear();
		Listeners.justJoined.clear();
		server = new Server();
		// The plug-in's plugin.yml and main class come from the test class path.
		server.loadPlugin(getClass().getClassLoader());
	}

	@AfterEach
	public void awaitAnimations() throws InterruptedException {
		// Joins every animation thread, so none is still running when the next test's start clears
		// the static maps.
		server.getScheduler().awaitTasks();
	}

	private void type(String... lines) {
		for (String line : lines) {
			server.handle(line);
		}
	}

	private Player join(String name) {
		type("join " + name);
		// Gives null if the join line failed, since getPlayerExact finds only online players.
		return server.getPlayerExact(name);
	}

	/** Joins, sets the given options, and waits for the join animation to end. */
	private Player joined(String name, String... options) throws InterruptedException {
		Player player = join(name);
		for (String option : options) {
			type(name + " /gtat " + option);
		}
		// Waits out the join animation, and the clear below leaves callers only the output that
		// follows.
		server.getScheduler().awaitTasks();
		player.lines.clear();
		return player;
	}

	private void waitUntilAnimating(String name) throws InterruptedException {
		// Busy-waits with no limit of its own; the class-wide 60-second timeout ends a hang.
		while (!Main.teleportations.containsKey(name)) {
			Thread.sleep(10);
		}
	}

	@Test
	public void enableReadsPluginYmlAnswersCommandsWritesDefaultsAndKeepsEditedValues() throws Exception {
		assertNotNull(server.getPluginManager().getPlugin("GTATeleports"));
		Player alex = joined("Alex");
		type("Alex /gtateleports", "Alex /gtat");
		// Both labels reach the same command, so the variables line must appear exactly twice.
		assertEquals(2, alex.lines.stream().filter(VARIABLES::equals).count());

		FileConfiguration options = YamlConfiguration.loadConfiguration(OPTIONS);
		// Pairs of path and expected text; every default is stored as a string, not a number.
		String[] defaults = { "Worlds.Default.Enabled", "true", "Worlds.Default.TargetY", "300", "Players.Default.Enabled", "true",
				"Players.Default.DropsUp", "3", "Players.Default.DropsDown", "3", "Players.Default.SoundId", "1", "Players.Default.JoinAnimation", "true" };
		for (int i = 0; i < defaults.length; i += 2) {
			assertEquals(defaults[i + 1], options.getString(defaults[i]), defaults[i]);
		}

		String text = new String(Files.readAllBytes(OPTIONS.toPath()), StandardCharsets.UTF_8);
		// Swaps the quoted '300' for a bare 250, which YAML reads as a number; getString still
		// gives "250", and after the restart the file must keep the edit rather than go back to
		// the default.
		Files.write(OPTIONS.toPath(), text.replace("TargetY: '300'", "TargetY: 250").getBytes(StandardCharsets.UTF_8));
		Main.restart();
		assertEquals("250", Config.getWorldValue("world", "TargetY"));
		assertEquals("250", YamlConfiguration.loadConfiguration(OPTIONS).getString("Worlds.Default.TargetY"));
	}

	@Test
	public void teleportPassesTheSkyLandsRestoresFlightAndHidesFromOthersUnlessDisabled() throws Exception {
		Player alex = joined("Alex", "DropsUp 1", "DropsDown 1");
		Player bob = joined("Bob");
		// Drops what Alex recorded while Bob joined.
		alex.lines.clear();
		type("tp Alex world 100 70 100");
		server.getScheduler().awaitTasks();
		// The animation passes through TargetY, 300 by default, at the target's x and z.
		assertTrue(alex.lines.contains("at world 100.0 300.0 100.0"));
		assertTrue(alex.lines.contains("flying true"));
		assertEquals("world 100.0 70.0 100.0", alex.getLocation().toString());
		assertFalse(alex.isFlying() || alex.getAllowFlight());
		// If "shows Alex" is missing, its index is -1 and the check fails, so both lines must
		// appear, the hide first.
		assertTrue(bob.lines.indexOf("hides Alex") >= 0 && bob.lines.indexOf("hides Alex") < bob.lines.indexOf("shows Alex"));

		alex.lines.clear();
		// The teleport runs with Alex's Enabled off; turning it back on afterwards leaves only the
		// world setting to stop the nether teleport.
		type("Alex /gtat Enabled false", "tp Alex world 5 70 5", "Alex /gtat Enabled true");
		Config.set("Worlds.nether.Enabled", "false");
		type("tp Alex nether 5 70 5");
		server.getScheduler().awaitTasks();
		// The lines were cleared at the start of this part, so this check covers both teleports.
		assertFalse(alex.lines.contains("flying true"));
		assertEquals("nether 5.0 70.0 5.0", alex.getLocation().toString());
	}

	@Test
	public void joinDropsInFromTheSkyWithNoRise() throws Exception {
		Player alex = join("Alex");
		server.getScheduler().awaitTasks();
		List<String> positions = new ArrayList<String>();
		for (String line : alex.lines) {
			// substring(9) drops the nine characters of "at world ".
			if (line.startsWith("at ")) positions.add(line.substring(9));
		}
		// The spawn, the sky at 300, then three equal drops of (300 − 64) / 3 ≈ 78.7 to 221.3,
		// 142.7 and 64, and a final 64, with nothing between 64 and 300 on the way up.
		assertEquals(Arrays.asList("0.0 64.0 0.0", "0.0 300.0 0.0", "0.0 221.3 0.0", "0.0 142.7 0.0", "0.0 64.0 0.0", "0.0 64.0 0.0"), positions);
	}

	@Test
	public void joinWithJoinAnimationOffPlacesThePlayerVisiblyAndOnlyOnce() throws Exception {
		Player bob = join("Bob");
		// The quit keeps Bob's options for the rejoin below, and the server keeps his Player
		// object, so bob stays valid.
		type("Bob /gtat JoinAnimation false", "Bob /gtat DropsUp 1", "Bob /gtat DropsDown 1", "quit Bob");
		server.getScheduler().awaitTasks();
		bob.lines.clear();
		Player alex = join("Alex");
		// Typed directly because the server reuses Bob's Player object; Alex is online first, so
		// any hide would be recorded.
		type("join Bob");
		server.getScheduler().awaitTasks();
		assertFalse(bob.lines.contains("flying true"));
		assertFalse(alex.lines.contains("hides Bob"));

		type("tp Bob world 50 70 50");
		server.getScheduler().awaitTasks();
		// JoinAnimation off skips only the join animation; a teleport still goes through the sky.
		assertTrue(bob.lines.contains("at world 50.0 300.0 50.0"));
	}

	@Test
	public void leaveRisesAndEndsWhereThePlayerStood() throws Exception {
		Player alex = joined("Alex", "DropsUp 1", "DropsDown 1");
		type("Alex /leave");
		server.getScheduler().awaitTasks();
		assertTrue(alex.lines.contains("at world 0.0 300.0 0.0"));
		assertEquals("world 0.0 64.0 0.0", alex.getLocation().toString());
		assertFalse(alex.isFlying() || alex.getAllowFlight());
	}

	@Test
	public void gtatListsShowsAndStoresOnlyValidValues() throws Exception {
		Player alex = joined("Alex");
		type("Alex /gtat", "Alex /gtat DropsUp", "Alex /gtat DropsUp 1", "Alex /gtat DropsUp", "Alex /gtat SoundId 3", "Alex /gtat Enabled maybe", "Alex /gtat a b c");
		assertEquals(Arrays.asList(VARIABLES, "Use §7/gtat <variable>§r for information on a variable.",
				"Sets the number of drops you get going up. Currently §73", "Set it with §7/gtat DropsUp <integer>",
				"Set §7DropsUp§r to §71",
				"Sets the number of drops you get going up. Currently §71", "Set it with §7/gtat DropsUp <integer>",
				"Valid values: §71, 2", "Valid values: §7true, false", "Usage: §7/gtat [variable] [value]"), alex.lines);
		FileConfiguration options = YamlConfiguration.loadConfiguration(OPTIONS);
		assertEquals("1", options.getString("Players.Alex.DropsUp"));
		assertNull(options.getString("Players.Alex.SoundId"));
		assertNull(options.getString("Players.Alex.Enabled"));
	}

	@Test
	public void walkingDuringAnAnimationLeavesThePlayerWhereItWas() throws Exception {
		Player alex = join("Alex");
		waitUntilAnimating("Alex");
		type("move Alex 10 64 10");
		server.getScheduler().awaitTasks();
		// A move made mid-animation must not put Alex at its target.
		assertFalse(alex.lines.contains("at world 10.0 64.0 10.0"));

		// Once the animation is over, the same move goes through; handle runs it synchronously, so
		// no wait is needed.
		type("move Alex 10 64 10");
		assertEquals("world 10.0 64.0 10.0", alex.getLocation().toString());
	}

	/** Quits mid-animation: nothing more happens to the player, who gets back the flight they had. */
	private void quitMidAnimation(Player player) throws InterruptedException {
		waitUntilAnimating(player.getName());
		type("quit " + player.getName());
		Thread.sleep(200);
		assertFalse(Main.teleportations.containsKey(player.getName()));
		// The lines are cleared and the tasks awaited, so any output from the animation thread
		// after the quit fails the empty check.
		player.lines.clear();
		server.getScheduler().awaitTasks();
		assertEquals(new ArrayList<String>(), player.lines);
		// Players start with flight off, so getting back their flight means both flags are false.
		assertFalse(player.isFlying() || player.getAllowFlight());
	}

	@Test
	public void quittingDuringAnAnimationEndsItAtOnce() throws Exception {
		// In the pause in the sky after joining, then while rising after a teleport.
		quitMidAnimation(join("Alex"));
		// After this join animation ends, the teleport starts a rise, and the quit lands in it.
		Player alex = joined("Alex");
		type("tp Alex world 100 70 100");
		quitMidAnimation(alex);
	}

	@Test
	public void aPlayerWhoJoinsMidAnimationIsMadeToHideThatPlayer() throws Exception {
		join("Alex");
		waitUntilAnimating("Alex");
		assertTrue(join("Bob").lines.contains("hides Alex"));
	}

	@Test
	public void isIntegerTakesAnOptionalMinusAndDigitsOnly() {
		assertTrue(GTATeleports.isInteger("12"));
		assertTrue(GTATeleports.isInteger("-3"));
		// An empty string, a lone minus, a plus sign and a decimal point are all rejected.
		for (String input : new String[] { "", "-", "+4", "1.5" }) {
			assertFalse(GTATeleports.isInteger(input), input);
		}
	}
}
