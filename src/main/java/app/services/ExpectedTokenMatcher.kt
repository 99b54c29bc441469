/*
 * Holds one expected string and uses it for several unrelated interfaces. It is the text of a
 * token match, a parse-error description, a query string and the value printed by the messaging
 * callbacks. matches compares a slice of the input with the string and records a hit in the
 * destination's flags.
 */
package app.services

import android.text.TextUtils
import app.db.QuerySource
import app.db.StatementBinder
import app.json.InstanceFactory
import app.parsing.ParseExpectation
import com.tencent.imsdk.v2.V2TIMCallback

class ExpectedTokenMatcher(
    val expectedText: String,
    val kind: Int,
) : TokenRule, ParseExpectation, QuerySource, InstanceFactory, V2TIMCallback {

    /**
     * The flag argument is not kept; this builds the same object as the primary constructor.
     */
    constructor(expected: String, kind: Int, flag: Boolean) : this(expected, kind)

    override fun asSelf(): Any = this

    override fun validate(statement: StatementBinder) {}

    override fun describe(): String = buildString {
        append("expected '")
        append(expectedText)
        append('\'')
    }

    override fun matches(
        text: CharSequence,
        start: Int,
        end: Int,
        dest: ProcessState,
    ): Boolean {
        // A match returns false and a mismatch true. On a match, bits 0 and 1 of flags are kept,
        // bit 2 is set and the rest are cleared. For example, 11 (binary 1011) becomes 7 (binary
        // 0111).
        if (TextUtils.equals(text.subSequence(start, end), expectedText)) {
            dest.flags = (dest.flags and 3) or 4
            return false
        }
        return true
    }

    /**
     * The expected text is returned as the query unchanged, and validate binds nothing.
     */
    override fun getQuery(): String {
        return expectedText
    }

    override fun onError(code: Int, desc: String?) {
        println("❌ Repository: 标记会话已读失败 - code=$code, desc=$desc")
    }

    override fun onSuccess() {
        println("✅ Repository: 标记会话已读成功 - imGroupId=$expectedText")
    }

    /**
     * Declared Nothing: every call throws, carrying the expected text.
     */
    override fun throwParseError(): Nothing {
        throw com.google.gson.f_2(expectedText)
    }
}
