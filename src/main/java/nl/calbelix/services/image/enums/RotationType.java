/*
 * Maps text names to clockwise rotations and each rotation to its imgscalr constant, with NONE
 * standing for no turn; findByName parses a name such as "rotate-90", and asScalrRotation yields
 * the Scalr value.
 */
package nl.calbelix.services.image.enums;

import java.util.Optional;
import java.util.stream.Stream;

import org.imgscalr.Scalr;

public enum RotationType {

	NONE("none"),
	ROTATE_90("rotate-90"),
	ROTATE_180("rotate-180"),
	ROTATE_270("rotate-270");

	private final String name;

	RotationType(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}

	/**
	 * The match is exact and case-sensitive; an unknown or null name gives an empty Optional, not
	 * NONE.
	 */
	public static Optional<RotationType> findByName(String name) {
		return Stream.of(values())
			.filter(value -> value.toString().equals(name))
			.findFirst();
	}

	public Optional<Scalr.Rotation> asScalrRotation() {
		return switch (this) {
			case ROTATE_90 -> Optional.of(Scalr.Rotation.CW_90);
			case ROTATE_180 -> Optional.of(Scalr.Rotation.CW_180);
			case ROTATE_270 -> Optional.of(Scalr.Rotation.CW_270);
			// Only NONE reaches this branch, so it yields an empty Optional, with no Scalr
			// rotation to apply.
			default -> Optional.empty();
		};
	}
}
