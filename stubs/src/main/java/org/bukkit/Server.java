// Stand-in for the Bukkit API's Server and for the Minecraft server itself: it loads plugins/, then
// reads lines from standard input (join NAME [PERMISSION...], as NAME TEXT, stop, or a console command)
// and prints what players and the console are sent.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileDescriptor;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	final Map<String, Player> players = new LinkedHashMap<>();
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final ConsoleCommandSender console = new ConsoleCommandSender();
	private final PluginManager pluginManager = new PluginManager();

	public static void main(String[] args) throws Exception {
		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
		Server server = new Server();
		Bukkit.server = server;
		File[] files = new File("plugins").listFiles();
		if (files != null) {
			Arrays.sort(files);
			for (File file : files) {
				if (file.getName().endsWith(".jar") || new File(file, "plugin.yml").isFile()) {
					server.load(file);
				}
			}
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null && !line.equals("stop");) {
			try {
				server.handle(line);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		for (JavaPlugin plugin : server.plugins) {
			plugin.onDisable();
		}
	}

	/** Loads a plug-in jar, or a classes folder, through its plugin.yml, and enables it. */
	@SuppressWarnings("unchecked")
	private void load(File source) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] {source.toURI().toURL()}, getClass().getClassLoader());
		Map<String, Object> description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new Yaml().load(in);
		}
		String name = (String) description.get("name");
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(new File("plugins", name), loader);
		Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.get("commands");
		if (declared != null) {
			for (Map.Entry<String, Map<String, Object>> entry : declared.entrySet()) {
				PluginCommand command = new PluginCommand(entry.getKey(), plugin);
				commands.put(entry.getKey().toLowerCase(), command);
				if (entry.getValue() != null && entry.getValue().get("aliases") instanceof List) {
					for (Object alias : (List<Object>) entry.getValue().get("aliases")) {
						commands.put(alias.toString().toLowerCase(), command);
					}
				}
			}
		}
		plugins.add(plugin);
		plugin.onEnable();
	}

	private void handle(String line) throws Exception {
		String[] words = line.split(" ", 3);
		if (words[0].equals("join")) {
			String[] all = line.split(" ");
			players.put(all[1], new Player(all[1], Arrays.copyOfRange(all, 2, all.length)));
		} else if (words[0].equals("as")) {
			Player player = players.get(words[1]);
			boolean command = words[2].startsWith("/");
			// Unlike Bukkit, which fires AsyncPlayerChatEvent off the main thread, this stub fires
			// both events synchronously on the thread reading standard input.
			PlayerEvent event = command ? new PlayerCommandPreprocessEvent(player, words[2]) : new AsyncPlayerChatEvent(player, words[2]);
			pluginManager.callEvent(event);
			if (event.isCancelled()) {
				return;
			}
			if (command) {
				dispatchCommand(player, event.getMessage().substring(1));
			} else {
				broadcastMessage("<" + player.getName() + "> " + event.getMessage());
			}
		} else {
			dispatchCommand(console, line);
		}
	}

	public boolean dispatchCommand(CommandSender sender, String line) {
		String[] words = line.split(" ");
		PluginCommand command = commands.get(words[0].toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command: " + line);
			return false;
		}
		command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		return true;
	}

	/**
	 * Unlike Bukkit, whose broadcastMessage returns the number of recipients and reaches only
	 * players holding the user broadcast permission, this stub returns nothing and sends to every
	 * joined player.
	 */
	public void broadcastMessage(String message) {
		for (Player player : players.values()) {
			player.sendMessage(message);
		}
		console.sendMessage(message);
	}

	public PluginCommand getPluginCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}
}
