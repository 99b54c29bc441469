package app.auth.locals;

/**
 * The application's generated injector: the application component implements it. MacaronApplication
 * has no injected members, so it declares no inject method.
 */
public interface AcquisitionUpdate {
}
