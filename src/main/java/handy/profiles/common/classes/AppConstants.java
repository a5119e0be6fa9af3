package handy.profiles.common.classes;

/**
 * Constants of the handy screens.
 */
public class AppConstants {
	// Asset path of the font set by Calligraphy (src/main/assets/fonts/DejaVuSans.ttf).
	public static final String FONT_PATH = "fonts/DejaVuSans.ttf";
}
