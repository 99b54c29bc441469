/*
 * Builds the shared ComposableLambda slot constants for the project menu screen once, during class
 * initialization; each pairs a fixed numeric key with a singleton body. A slot's content comes
 * from the instance it wraps, not from its field name. NavigateBackSlotLambda wraps
 * AllProjectsTitle, SpacerSlotLambda wraps the back-icon branch of ProjectMenuLambda, and
 * ButtonRowSlotLambda wraps its spacer branch. ProjectMenuLambda reads MenuSlotLambda,
 * SpacerSlotLambda, NavigateBackSlotLambda and DeleteDialogSlotLambda while it composes.
 */
package app.home;

import composables.ComposableLambda;

public abstract class ProjectMenuComposables {
    public static final ComposableLambda MenuSlotLambda;
    public static final ComposableLambda SnackbarSlotLambda;
    public static final ComposableLambda NavigateBackSlotLambda;
    public static final ComposableLambda SpacerSlotLambda;
    public static final ComposableLambda ButtonRowSlotLambda;
    public static final ComposableLambda DeleteDialogSlotLambda;
    public static final ComposableLambda ScaffoldSlotLambda;

    public static final ComposableLambda SheetSlotLambda;

    public static final ComposableLambda ChipSlotLambda;
    public static final ComposableLambda ListSlotLambda;
    public static final ComposableLambda ToolbarSlotLambda;


    public static final ComposableLambda DeleteTitleSlotLambda;
    public static final ComposableLambda DeleteMessageSlotLambda;
    static {
        MenuSlotLambda = new ComposableLambda(623683160, ProjectMenuLambda.MenuHeaderContent, false);
        SnackbarSlotLambda = new ComposableLambda(-1590128814, ProjectMenuLambda.SnackbarContent, false);
        NavigateBackSlotLambda = new ComposableLambda(-1415490738, AllProjectsTitle.INSTANCE, false);
        // Wraps branch 2 of ProjectMenuLambda, the back icon sized by d_2.g with 24.
        SpacerSlotLambda = new ComposableLambda(63061421, ProjectMenuLambda.NavigateBackContent, false);

        ButtonRowSlotLambda = new ComposableLambda(-759312900, ProjectMenuLambda.SpacerContent, false);
        DeleteDialogSlotLambda = new ComposableLambda(-795797447, ToolbarContent.backInstance, false);

        ScaffoldSlotLambda = new ComposableLambda(-1891104845, MineTitleItem.INSTANCE, false);



        SheetSlotLambda = new ComposableLambda(-1880225195, ToolbarContent.itemInstance, false);


        ChipSlotLambda = new ComposableLambda(187590589, RetryButtonContent.INSTANCE, false);
        ListSlotLambda = new ComposableLambda(932759027, DeleteButtonLabel.INSTANCE, false);
        ToolbarSlotLambda = new ComposableLambda(-1465228811, CancelButtonLabel.INSTANCE, false);


        // The two delete-dialog text slots wrap the title singleton (18 sp, medium weight) and the
        // message singleton (16 sp).
        DeleteTitleSlotLambda = new ComposableLambda(1845286010, DeleteProjectTitleLambda.DeleteProjectTitleLambda, false);
        DeleteMessageSlotLambda = new ComposableLambda(-1501191557, DeleteProjectMessageLambda.DeleteProjectMessageLambda, false);
    }

}
