/*
 * Holds an array of FrameData parts and nothing else.
 */
package unnamed;

public final class SpriteParts {
   public FrameData[] parts;
}
