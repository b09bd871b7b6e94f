// Stand-in for Fabric API's Event: keeps its listeners in order; the launcher fires them.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;

public final class Event<T> {
	/** Every event, so that a new start of the game begins with no listeners. */
	private static final List<Event<?>> TODOS = new ArrayList<>();
	private final List<T> oyentes = new ArrayList<>();

	public Event() {
		TODOS.add(this);
	}

	public void register(T oyente) {
		oyentes.add(oyente);
	}

	public List<T> oyentes() {
		return oyentes;
	}

	public static void vaciarTodos() {
		TODOS.forEach(evento -> evento.oyentes.clear());
	}
}
