// Stand-in for the Bukkit server API: the host that loads the plugin, ticks, fires events and reads console commands.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.bukkit.block.Hopper;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.inventory.InventoryMoveItemEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

/**
 * Serveur de remplacement : charge le plugin de plugin.yml, avance de 20 ticks par seconde et
 * exécute les lignes de la console entre deux ticks.
 */
public class Server {

    private final PluginManager pluginManager = new PluginManager();
    private final List<World> worlds = new ArrayList<>();
    private final List<BukkitTask> tasks = new ArrayList<>();
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            print(message);
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }
    };
    private JavaPlugin plugin;
    private Set<String> commands = Set.of();
    private long currentTick;

    public Server(String... worldNames) {
        for (String name : worldNames) {
            worlds.add(new World(name));
        }
        // Each new Server replaces the static server, so every test gets its own; Bukkit's own
        // setServer throws once a server is already set.
        Bukkit.setServer(this);
    }

    public static void main(String[] args) throws IOException, InterruptedException, ExecutionException {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %5$s%n");
        Server server = new Server("world", "world_nether");
        ScheduledExecutorService tickThread = Executors.newSingleThreadScheduledExecutor();
        tickThread.submit(() -> server.loadPlugin(new File("plugins"))).get();
        tickThread.scheduleAtFixedRate(() -> guarded(server::tick), 50, 50, TimeUnit.MILLISECONDS);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            String command = line;
            tickThread.execute(() -> guarded(() -> server.dispatch(server.console, command)));
        }
        tickThread.submit(() -> server.plugin.onDisable()).get();
        tickThread.shutdownNow();
    }

    private static void guarded(Runnable action) {
        try {
            action.run();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /** Lit plugin.yml, crée la classe principale du plugin et appelle onEnable. */
    @SuppressWarnings("unchecked")
    public JavaPlugin loadPlugin(File pluginsFolder) {
        try (InputStream in = Server.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            Map<String, Object> description = new Yaml().load(in);
            String name = (String) description.get("name");
            commands = ((Map<String, Object>) description.get("commands")).keySet();
            plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
            plugin.init(this, new File(pluginsFolder, name), name);
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException("plugin.yml illisible", e);
        }
        plugin.onEnable();
        return plugin;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public List<World> getWorlds() {
        return worlds;
    }

    public World getWorld(String name) {
        return worlds.stream().filter(w -> w.getName().equals(name)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("monde inconnu " + name));
    }

    public void broadcastMessage(String message) {
        print(message);
    }

    /** Ce que la console affiche, codes couleur retirés. */
    protected void print(String line) {
        System.out.println(line.replaceAll("§.", ""));
    }

    public BukkitTask schedule(Runnable runnable, long delay, long period) {
        BukkitTask task = new BukkitTask(runnable, currentTick + delay, period);
        tasks.add(task);
        return task;
    }

    /** Un tick : l'heure des mondes, l'âge des entités, puis les tâches dont le tour est venu. */
    public void tick() {
        currentTick++;
        worlds.forEach(World::tick);
        for (BukkitTask task : new ArrayList<>(tasks)) {
            task.tick(currentTick);
        }
        tasks.removeIf(BukkitTask::isCancelled);
    }

    /** Une ligne de la console : une commande de plugin.yml va au plugin, les autres au monde. */
    public void dispatch(CommandSender sender, String line) {
        String[] words = line.trim().split("\\s+");
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        // Labels match exactly, with no lower-casing and no plugin.yml aliases, unlike Bukkit's
        // command map.
        if (commands.contains(words[0])) {
            // The Command passed on is empty and carries no name, so only the label names the
            // command.
            plugin.onCommand(sender, new Command(), words[0], args);
            return;
        }
        try {
            sender.sendMessage(runWorldCommand(words[0], args));
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            sender.sendMessage("Commande invalide : " + line + " (" + e.getMessage() + ")");
        }
    }

    private String runWorldCommand(String name, String[] args) {
        switch (name) {
            case "summon": {
                // summon <TYPE> <x> <y> <z> [world] [baby]
                List<String> options = Arrays.asList(args).subList(4, args.length);
                World world = options.stream().filter(o -> !o.equals("baby")).findFirst()
                        .map(this::getWorld).orElse(worlds.get(0));
                LivingEntity creature = world.spawnCreature(EntityType.valueOf(args[0]),
                        number(args[1]), number(args[2]), number(args[3]), options.contains("baby"));
                return creature == null ? "Apparition annulée : " + args[0] : "Apparu : " + describe(creature);
            }
            case "drop": {
                // drop <ITEM> <amount> <x> <y> <z> [world]
                Item item = world(args, 5).dropItem(new ItemStack(args[0], Integer.parseInt(args[1])),
                        number(args[2]), number(args[3]), number(args[4]));
                return item == null ? "Apparition annulée : " + args[0] : "Apparu : " + describe(item);
            }
            case "kill": {
                // kill <TYPE> [world]
                StringBuilder result = new StringBuilder("Tué(s) :");
                World world = world(args, 1);
                for (LivingEntity creature : world.getEntitiesByClass(LivingEntity.class)) {
                    if (creature.getType().name().equals(args[0])) {
                        // The death here always gives one BONE and 5 xp, whatever the creature,
                        // before listeners change them.
                        EntityDeathEvent death = world.kill(creature);
                        result.append(" [");
                        death.getDrops().forEach(d -> result.append(d.getAmount()).append(' ').append(d.getType()).append(", "));
                        result.append(death.getDroppedExp()).append(" xp]");
                    }
                }
                return result.toString();
            }
            case "hopper": {
                // hopper <x> <y> <z> <ticks> [world]
                Location at = new Location(world(args, 4), number(args[0]), number(args[1]), number(args[2]));
                Hopper hopper = () -> at;
                int ticks = Integer.parseInt(args[3]);
                int moves = 0;
                for (int i = 0; i < ticks; i++) {
                    if (!pluginManager.callEvent(new InventoryMoveItemEvent(new Inventory(hopper))).isCancelled()) {
                        moves++;
                    }
                    tick();
                }
                return "Trémie : " + moves + " transfert(s) sur " + ticks + " tick(s).";
            }
            case "entities": {
                // entities [world]
                StringBuilder result = new StringBuilder("Entités :");
                world(args, 0).getEntities().forEach(e -> result.append("\n  ").append(describe(e)));
                return result.toString();
            }
            default:
                throw new IllegalArgumentException("commande inconnue");
        }
    }

    private World world(String[] args, int index) {
        return args.length > index ? getWorld(args[index]) : worlds.get(0);
    }

    private static double number(String text) {
        return Double.parseDouble(text);
    }

    private static String describe(Entity entity) {
        Location at = entity.getLocation();
        String text = entity.getType() + " " + at.getWorld().getName() + " " + at.getBlockX() + " " + at.getBlockY()
                + " " + at.getBlockZ();
        if (entity.getCustomName() != null) {
            text += " « " + entity.getCustomName() + "§r »";
        }
        if (entity instanceof Item item) {
            ItemStack stack = item.getItemStack();
            text += " " + stack.getType() + " ×" + stack.getAmount();
        }
        return text;
    }
}
