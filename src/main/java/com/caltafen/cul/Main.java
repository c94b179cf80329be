/*
 * Serves as the plugin's entry point. On enable it resets the shared static flags (mutechat off,
 * sound and censor on) and logs a colored banner to the console. It then registers two listeners,
 * binds the chatutilities command to ChatUtilities, and writes the default config if none exists.
 * The static fields are the state ChatUtilities reads and flips; they are not saved, so every
 * enable starts from these defaults.
 */
package com.caltafen.cul;

import com.caltafen.cul.Commands.ChatUtilities;
import com.caltafen.cul.Listeners.AsyncPlayerChat;
import com.caltafen.cul.Listeners.PlayerCommandPreprocess;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener{
	ConsoleCommandSender cs = Bukkit.getServer().getConsoleSender();
	public static boolean mutechat;
	public static boolean sound;
	public static boolean censor;
	public static Main instance;
	@Override
	public void onEnable() {
    	instance = this;
    	sound = true;
    	censor = true;
    	mutechat = false;
		cs.sendMessage("#&f-=&m=[&r&cChatUtilities&7|&6Lite&f&r&f&m]=&r&f=-&r#".replace("&","§"));
		cs.sendMessage("#    &aPlugin enabled        &r#".replace("&","§"));
		cs.sendMessage("#  &aMade by exampleauthor   &r#".replace("&","§"));
		cs.sendMessage("#&8--------------------------&r#".replace("&","§"));
		cs.sendMessage(("#&7ChatSounds...  &f" + sound + "       &r#").replace("&","§"));
		cs.sendMessage(("#&7CensorEnabled...  &f" + censor + "    &r#").replace("&","§"));
		cs.sendMessage("#&f-=&m=[&r&cChatUtilities&7|&6Lite&f&r&f&m]=&r&f=-&r#".replace("&","§"));
		Main.registerEvents(this, new AsyncPlayerChat(), new PlayerCommandPreprocess());
		// Setting an executor sends /chatutilities to ChatUtilities instead of to Main.onCommand.
		this.getCommand("chatutilities").setExecutor(new ChatUtilities(this));
		this.saveDefaultConfig();
	}
	@Override
	public void onDisable(){
		cs.sendMessage("&r#§f-=§m=[§r§cChatUtilities§7|§6Lite§f§r§f§m]=§r§f=-&r#".replace("&","§"));
		cs.sendMessage("&r#    &cPlugin disabled       &r#".replace("&","§"));
		cs.sendMessage("&r#§f-=§m=[§r§cChatUtilities§7|§6Lite§f§r§f§m]=§r§f=-&r#".replace("&","§"));	
		// Only mutechat is cleared on disable, and onEnable resets all three flags anyway.
		mutechat = false;
	}
	/**
	 * Registers each listener with the given plugin in argument order; passing no listeners
	 * registers nothing.
	 */
	public static void registerEvents(Plugin plugin, Listener... listeners) {
		for (Listener listener : listeners) {
			Bukkit.getServer().getPluginManager().registerEvents(listener, plugin);
		}
	}
	@Override
	  public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Returns false for any command that reaches the plugin itself; /chatutilities never
		// reaches this method because it has its own executor.
		return false;
	}
}
