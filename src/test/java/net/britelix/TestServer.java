package net.britelix;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

/** Le serveur de remplacement, BriteLix chargé dans un dossier temporaire, et ce que la console affiche. */
public class TestServer extends Server {

    public final List<String> output = new ArrayList<>();
    public final BriteLixPlugin plugin;
    public final Path configFile;
    public final World world;
    public boolean admin = true;

    public TestServer(Path folder) {
        super("world", "world_nether");
        // configFile below assumes plugin.yml names the plugin BriteLix, since loadPlugin uses
        // that name for the folder.
        plugin = (BriteLixPlugin) loadPlugin(folder.resolve("plugins").toFile());
        configFile = folder.resolve("plugins/BriteLix/config.yml");
        world = getWorld("world");
    }

    @Override
    protected void print(String line) {
        output.add(line);
    }

    /** Exécute une ligne de console et rend ce qu'elle a affiché. */
    public List<String> run(String line) {
        // Broadcasts also go to output through print, so they show up in the result of run.
        output.clear();
        dispatch(new CommandSender() {
            @Override
            public void sendMessage(String message) {
                output.add(message);
            }

            @Override
            public boolean hasPermission(String permission) {
                // Read on every check, so a test can switch admin between two commands.
                return admin;
            }
        }, line);
        // A copy, so the next run clearing output leaves this result unchanged.
        return List.copyOf(output);
    }

    /** Écrit config.yml puis lance /britelix reload, sans garder sa réponse. */
    public void configure(String yaml) throws IOException {
        Files.writeString(configFile, yaml);
        run("britelix reload");
        output.clear();
    }

    public void ticks(int count) {
        for (int i = 0; i < count; i++) {
            tick();
        }
    }
}
