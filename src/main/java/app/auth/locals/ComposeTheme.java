package app.auth.locals;

import app.runtime.ComposeUtils;
import app.runtime.ProvidableLocal;

import com.selvedex.macaron.ui.viewmodels.ServiceFactory;

public abstract class ComposeTheme {
    /**
     * Created once when the class loads and shared by every reader.
     */
    public static final ProvidableLocal defaultTheme = ComposeUtils.localOf(new ServiceFactory(20));
}
