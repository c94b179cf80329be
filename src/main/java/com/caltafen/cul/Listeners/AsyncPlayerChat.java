/*
 * Enforces the plugin's chat mute and word censor on each chat message, reading the static flags
 * on Main and the plugin config every time. Muting runs first: players without a bypass or admin
 * permission get the configured notice and have their message cancelled. Censoring then checks
 * messages that are still uncancelled against each configured word, and on the first match it
 * notifies the player, runs a console command, may play a sound, and cancels the message.
 */
package com.caltafen.cul.Listeners;

import com.caltafen.cul.Main;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class AsyncPlayerChat implements Listener {
	private final Main plugin;

	public AsyncPlayerChat() {
        plugin = Main.instance;
    }

	@EventHandler
	public void onChat(AsyncPlayerChatEvent event) {
		FileConfiguration cfg = plugin.getConfig();
		Player player = event.getPlayer();
		String message = event.getMessage();
		String jugador = player.getName();
		if(Main.mutechat) {
			if(player.hasPermission("ChatUtilities.mute.bypass") || player.hasPermission("ChatUtilities.admin")) {
				event.setCancelled(false);
			} else {
				// The notice is optional; with no key set, the message is still cancelled, just
				// silently.
				if(cfg.getString("On_Chat_Muted.Send_Message") != null) {
					player.sendMessage(cfg.getString("On_Chat_Muted.Send_Message").replace("&", "§").replace("{player}", jugador));
				}
				event.setCancelled(true);
			}
		}
				if(Main.censor) {
					// Skipping already-cancelled messages keeps a muted player from also receiving
					// the bad-word actions.
					if(event.isCancelled())return;
					List<String> censuradas = cfg.getStringList("CensoredWords");
					for(String str : censuradas) {
						if(!(player.hasPermission("ChatUtilities.censor.bypass") || player
								.hasPermission("ChatUtilities.admin"))) {
							// This is a case-insensitive substring test, so the entry "bad"
							// matches "BadGuy".
							if(message.toLowerCase().contains(str.toLowerCase())) {
								if(cfg.getString("On_Bad_Word.Send_Message") != null) {
									player.sendMessage(cfg.getString("On_Bad_Word.Send_Message").replace("&", "§")
											.replace("{player}", jugador));
								}
								if(cfg.getString("On_Bad_Word.Execute_Command") != null) {
									// Runs as the console, with {message} replaced by the player's
									// raw chat text.
									Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(),
											cfg.getString("On_Bad_Word.Execute_Command").replace("&", "§")
													.replace("{player}", jugador).replace("{message}", message));
								}
								if(Main.sound && (cfg.getString("On_Bad_Word.Play_Sound") != null)) {
									// The configured name must match a Sound enum constant
									// exactly, or valueOf throws.
									player.playSound(player.getLocation(),
											Sound.valueOf(cfg.getString("On_Bad_Word.Play_Sound")), 1, 1);
								}
								event.setCancelled(true);
								// Returning on the first matched word makes the actions fire once,
								// even if several words match.
								return;
							}
						} else {
							event.setCancelled(false);
						}
					}
				}
	}
}
