package app.settings;

/**
 * Builds the variant 1 wrapper once, when the class is first loaded.
 */
public abstract class BackLabelCache {
    public static final e0.c_2 backLabelLambda;

    static {
        backLabelLambda = new e0.c_2(-533579452, BackButtonLambda.backLabelLambda, false);
        // This instance is created but not kept
        new e0.c_2(-2140851907, SettingsItemKindContent.spacer, false);
    }
}
