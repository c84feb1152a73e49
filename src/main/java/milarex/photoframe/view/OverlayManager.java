package milarex.photoframe.view;

/**
 * Made by the editor when it opens; it holds nothing yet.
 */
public class OverlayManager {
}
