package app.markdown.options;

import app.markdown.keys.OptionKey;
import app.markdown.keys.SharedOptionKeys;

import com.vladsch.flexmark.util.sequence.i_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public abstract class MarkdownOptionKeys {
    /**
     * Static initializers run in textual order, so softBreak is set before the static block runs.
     */
    public static final OptionKey softBreak = new OptionKey("SOFT_BREAK", "\n");
    public static final OptionKey option1;
    public static final OptionKey option2;
    public static final OptionKey option3;
    public static final OptionKey option4;
    public static final OptionKey option5;
    public static final OptionKey option6;
    public static final OptionKey option7;
    public static final OptionKey option8;
    public static final OptionKey option9;
    public static final OptionKey obfuscateEmail;
    
    static {
        
        // Reading SharedOptionKeys.firstKey, a non-constant static field, makes SharedOptionKeys
        // initialize before its keys are copied below.
        OptionKey sharedKey = SharedOptionKeys.firstKey;
        new OptionKey("ESCAPE_HTML", Boolean.FALSE);
        new OptionKey("SUPPRESS_HTML", Boolean.FALSE);
        // Each option field refers to the same OptionKey instance as in SharedOptionKeys, so
        // identity checks against either class match.
        option1 = SharedOptionKeys.option1;
       	option2 = SharedOptionKeys.option2;
        option3 = SharedOptionKeys.option3;
        option4 = SharedOptionKeys.option4;
        option5 = SharedOptionKeys.option5;
        option6 = SharedOptionKeys.option6;
        option7 = SharedOptionKeys.option7;
        option8 = SharedOptionKeys.option8;
        option9 = SharedOptionKeys.option9;
        new HashMap();
        new ArrayList();
        obfuscateEmail = new OptionKey("OBFUSCATE_EMAIL", Boolean.FALSE);
        int sequenceValue = i_2.o0;
        List emptyList = Collections.EMPTY_LIST;
    }
}
