/*
 * Turns a LocaleTagList into an Android LocaleList, keeping tag order. It either wraps that list
 * in a LocaleSpan or sets it on a StyledTextPaint. Both methods repeat the same steps: collect
 * each tag's locale, convert the list to an array, copy it, and build the LocaleList.
 */
package app.text2;

import app.text.StyledTextPaint;

import app.locale.LocaleTag;
import app.locale.LocaleTagList;

import android.os.LocaleList;
import android.text.style.LocaleSpan;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class LocaleSpanFactory {
    public static final LocaleSpanFactory INSTANCE = new LocaleSpanFactory();

    @NotNull
    public final Object toLocaleSpan(@NotNull LocaleTagList tags) {
        // The list is presized to the tag count when tags is a Collection, otherwise to 10; this
        // affects only capacity.
        Collection collection = new ArrayList(CollectionsKt.collectionSizeOrDefault(tags, 10));
        Iterator it = tags.iterator();
        while (it.hasNext()) {
            collection.add(((LocaleTag) it.next()).locale);
        }
        Locale[] locales = (Locale[]) collection.toArray(new Locale[0]);
        Locale[] copied = Arrays.copyOf(locales, locales.length);
        // LocaleList throws IllegalArgumentException on repeated locales, so duplicate tags fail
        // here.
        LocaleList list = new LocaleList(copied);
        return new LocaleSpan(list);
    }

    public final void applyTextLocales(@NotNull StyledTextPaint paint, @NotNull LocaleTagList tags) {
        Collection collection = new ArrayList(CollectionsKt.collectionSizeOrDefault(tags, 10));
        Iterator it = tags.iterator();
        while (it.hasNext()) {
            collection.add(((LocaleTag) it.next()).locale);
        }
        Locale[] locales = (Locale[]) collection.toArray(new Locale[0]);
        Locale[] copied = Arrays.copyOf(locales, locales.length);
        LocaleList list = new LocaleList(copied);
        paint.setTextLocales(list);
    }
}
