/*
 * Blocks configured commands while chat is muted, using the same static mute flag and bypass
 * permissions as the chat listener. For players without a bypass permission, a command is
 * cancelled when its text starts with "/" plus a banned entry, and the configured notice is sent.
 */
package com.caltafen.cul.Listeners;

import com.caltafen.cul.Main;

import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class PlayerCommandPreprocess implements Listener {
	private final Main plugin;

	public PlayerCommandPreprocess() {
        plugin = Main.instance;
    }
	
	@EventHandler
	public void onChat(PlayerCommandPreprocessEvent event) {
		FileConfiguration cfg = plugin.getConfig();
		Player player = event.getPlayer();
		String jugador = player.getName();
		if(Main.mutechat) {
			if(player.hasPermission("ChatUtilities.mute.bypass") || player.hasPermission("ChatUtilities.admin")) {
				event.setCancelled(false);
			} else {
				List<String> comandos = cfg.getStringList("On_Chat_Muted.Banned_Commands");
				for(String comando : comandos) {
					// This is a case-insensitive prefix test, so the entry "msg" blocks "/MSG Bob"
					// and also "/msgall".
					if(event.getMessage().toLowerCase().startsWith("/" + comando.toLowerCase())) {
						if(cfg.getString("On_Chat_Muted.Send_Cmd_Message") != null) {
							player.sendMessage(cfg.getString("On_Chat_Muted.Send_Cmd_Message").replace("&", "§").replace("{player}", jugador));
						}
						event.setCancelled(true);
						return;
					}
				}
			}
		} else {
			// With the mute off, every command is left uncancelled.
			event.setCancelled(false);
		}
	}
}
