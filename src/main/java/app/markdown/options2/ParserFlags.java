/*
 * Reads thirteen boolean options from a DataSet once, at construction, into final fields. Because
 * the fields are primitives copied at that moment, an existing ParserFlags does not see later
 * changes to the DataSet; build a new one to pick them up.
 */
package app.markdown.options2;

import app.markdown.data.DataSet;

public final class ParserFlags {

    public final boolean flagOne;
    public final boolean flagTwo;
    public final boolean flagThree;
    public final boolean flagFour;
    public final boolean flagFive;
    public final boolean flagSix;
    public final boolean flagSeven;
    public final boolean flagEight;
    public final boolean flagNine;
    public final boolean flagTen;
    public final boolean flagEleven;
    public final boolean flagTwelve;
    public final boolean flagThirteen;

    /**
     * Each field comes from the ParserOptions key with the matching name, and dataSet is passed
     * through to get unchanged.
     */
    public ParserFlags(DataSet dataSet) {
        flagOne = ParserOptions.FLAG_ONE.get(dataSet);
        flagTwo = ParserOptions.FLAG_TWO.get(dataSet);
        flagThree = ParserOptions.FLAG_THREE.get(dataSet);
        flagFour = ParserOptions.FLAG_FOUR.get(dataSet);
        flagFive = ParserOptions.FLAG_FIVE.get(dataSet);
        flagSix = ParserOptions.FLAG_SIX.get(dataSet);
        flagSeven = ParserOptions.FLAG_SEVEN.get(dataSet);
        flagEight = ParserOptions.FLAG_EIGHT.get(dataSet);
        flagNine = ParserOptions.FLAG_NINE.get(dataSet);
        flagTen = ParserOptions.FLAG_TEN.get(dataSet);
        flagEleven = ParserOptions.FLAG_ELEVEN.get(dataSet);
        flagTwelve = ParserOptions.FLAG_TWELVE.get(dataSet);
        flagThirteen = ParserOptions.FLAG_THIRTEEN.get(dataSet);
    }
}
