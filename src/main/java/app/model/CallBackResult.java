/*
 * A message type holding the outcome of a callback; getType returns a fixed type code and toString
 * renders the fields as text.
 */
package app.model;

import app.coroutines.HashCombiner;
import app.message.BaseMessage;

public final class CallBackResult extends BaseMessage {
    public int mCommand;
    public String mContent;
    public String mAppPackage;
    public int mResponseCode;
    public String miniProgramPkg;

    @Override
    public int getType() {
        return 4105;
    }

    @Override
    public String toString() {
        // The register ID and SDK version appear as the literal text null; no field is read for
        // them.
        StringBuilder sb = new StringBuilder("CallBackResult{, mRegisterID='null', mSdkVersion='null', mCommand=");
        sb.append(this.mCommand);
        sb.append("', mContent='");
        sb.append(this.mContent);
        sb.append("', mAppPackage=");
        sb.append(this.mAppPackage);
        sb.append("', mResponseCode=");
        sb.append(this.mResponseCode);
        sb.append(", miniProgramPkg=");
        return HashCombiner.appendAndClose(sb, this.miniProgramPkg, '}');
    }
}
