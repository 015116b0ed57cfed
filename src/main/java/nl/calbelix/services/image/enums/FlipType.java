/*
 * Maps lowercase text names to flip directions and each direction to its imgscalr flip; findByName
 * parses a name such as "vertical", and asScalrRotation gives the matching Scalr constant.
 */
package nl.calbelix.services.image.enums;

import java.util.Optional;
import java.util.stream.Stream;

import org.imgscalr.Scalr;

public enum FlipType {

	HORIZONTAL("horizontal"),
	VERTICAL("vertical");

	private final String name;

	FlipType(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}

	/**
	 * The match is exact and case-sensitive, so "Horizontal" or null yields an empty Optional.
	 */
	public static Optional<FlipType> findByName(String name) {
		return Stream.of(values())
			.filter(type -> type.toString().equals(name))
			.findFirst();
	}

	public Optional<Scalr.Rotation> asScalrRotation() {
		// Both constants map to a flip, so the result is never empty.
		return switch (this) {
			case HORIZONTAL -> Optional.of(Scalr.Rotation.FLIP_HORZ);
			case VERTICAL -> Optional.of(Scalr.Rotation.FLIP_VERT);
		};
	}

}
