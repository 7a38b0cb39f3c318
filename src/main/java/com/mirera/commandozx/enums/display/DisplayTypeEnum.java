package com.mirera.commandozx.enums.display;

/**
 * Display types, smallest font table entry last; toString() is the asset folder name and
 * toStringCap() the suffix of the asset file names.
 */
public enum DisplayTypeEnum {
	STANDART("standart"), MEDIUM("medium"), HD("hd"), FULLHD("fullhd"), LARGE("large"), SMALL("small");

	private final String name;

	DisplayTypeEnum(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}

	public String toStringCap() {
		// Only the first letter is raised: MEDIUM gives "Medium" and FULLHD gives "Fullhd".
		return Character.toUpperCase(name.charAt(0)) + name.substring(1);
	}
}
