/*
 * Copies an Alipay result map into fields, replacing missing or null entries with empty strings.
 */
package alipay

/**
 * Alipay payment result
 */
class PayResult {
    val status: String
    val result: String
    val memo: String
    
    constructor(result: Map<String, String?>) {
        this.status = result["resultStatus"] ?: ""
        this.result = result["result"] ?: ""
        this.memo = result["memo"] ?: ""
    }
}
