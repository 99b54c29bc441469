package app.auth;

import app.compose.lambda.ComposableLambda;

/**
 * Holds four shared lambdas over ComposableSlots modes 6 to 9. fourthSlot's bar reads firstSlot,
 * which is empty, and thirdSlot, which wraps secondSlot's back icon, when it is invoked rather
 * than at class load.
 */
public abstract class NavigationSlots {
    public static final ComposableLambda firstSlot = new ComposableLambda(838812326, ComposableSlots.slotH, false);
    public static final ComposableLambda fourthSlot = new ComposableLambda(1239454178, ComposableSlots.slotK, false);
    public static final ComposableLambda secondSlot = new ComposableLambda(861717125, ComposableSlots.slotI, false);
    public static final ComposableLambda thirdSlot = new ComposableLambda(858353448, ComposableSlots.slotJ, false);
}
