/*
 * Groups the listener types used by the network calls. Each nested interface fixes BaseListener's
 * type parameter to one reply model, such as ModelDataEnc, ModelLocation, ResponseBody or String,
 * so every callback gets onSuccess with that type and onFailed with a message.
 */
package com.daldelia.enlargevpn.network;

import com.daldelia.enlargevpn.models.ModelDataEnc;
import com.daldelia.enlargevpn.models.ModelLocation;
import com.daldelia.enlargevpn.models.ModelLocationEnc;
import com.daldelia.enlargevpn.models.ModelMessage;
import com.daldelia.enlargevpn.models.ModelServerSettingEnc;
import com.daldelia.enlargevpn.models.ModelUser;
import com.daldelia.enlargevpn.models.ModelUserEnc;

import okhttp3.ResponseBody;

public class APIListener {


    /**
     * Shared by login and requestPlainServerList. getServerList uses OnEncryptedServerList, which
     * carries the same ModelDataEnc payload.
     */
    public interface OnLoginListener extends BaseListener<ModelDataEnc> {
    }

    public interface OnIpLookupLocation extends BaseListener<ModelLocation> {
    }

    public interface OnLocation extends BaseListener<ModelLocationEnc> {
    }

    public interface OnEncryptedServerList extends BaseListener<ModelDataEnc> {
    }

    public interface OnEncryptedServerSettings extends BaseListener<ModelServerSettingEnc> {
    }

    public interface OnEncryptedUser extends BaseListener<ModelUserEnc> {
    }

    public interface OnCommonListener extends BaseListener<ResponseBody> {
    }

    public interface OnUser extends BaseListener<ModelUser> {
    }

    public interface OnMessage extends BaseListener<ModelMessage> {
    }

    public interface OnString extends BaseListener<String> {
    }
}
