/*
 * Factory that turns a DataSet into a new MarkdownParser on every create call, returned as Object.
 */
package app.markdown.options2;

import app.markdown.parser.MarkdownParser;

import app.markdown.data.DataSet;
import app.markdown.data.ParserFactory;

public final class MarkdownParserFactory implements ParserFactory {

    @Override
    public final Object create(DataSet dataSet) {
        return new MarkdownParser(dataSet);
    }
}
