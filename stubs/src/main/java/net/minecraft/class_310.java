// Stand-in for Minecraft's client: a singleton with a world, a screen and a task queue. Like
// Fabric, it starts the mods' "client" entrypoints once, when it is first made.
package net.minecraft;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;

public class class_310 {
    private static class_310 instance;

    public final class_327 field_1772 = new class_327();
    public class_638 field_1687 = new class_638();
    public class_437 field_1755;
    private final class_634 networkHandler = new class_634();
    private final class_1060 textureManager = new class_1060();
    private final Thread thread = Thread.currentThread();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public static synchronized class_310 method_1551() {
        if (instance == null) {
            instance = new class_310();
            for (ClientModInitializer mod : FabricLoader.getInstance()
                    .getEntrypoints("client", ClientModInitializer.class)) {
                mod.onInitializeClient();
            }
        }
        return instance;
    }

    /** Runs at once on the game thread; from other threads, on the next tick. */
    public void execute(Runnable task) {
        if (Thread.currentThread() == thread) task.run();
        else tasks.add(task);
    }

    public void method_63588(Runnable task) {
        tasks.add(task);
    }

    /** One tick: runs the pending tasks. */
    public void runTasks() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
    }

    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) screen.method_25423(this, 640, 360);
    }

    public class_634 method_1562() {
        return networkHandler;
    }

    public class_1060 method_1531() {
        return textureManager;
    }
}
