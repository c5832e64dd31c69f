package net.velrania.tenseambience.soundevents;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder of sound events under assets/tenseambience/soundevents: its name and the file names
 * (without .mp3) of its clips.
 */
public class SoundCategory {
	final String name;
	private final List<String> items = new ArrayList<>();

	public SoundCategory(String name) {
		this.name = name;
	}

	public void addItem(String item) {
		items.add(item);
	}

	public List<String> getItems() {
		return items;
	}
}
