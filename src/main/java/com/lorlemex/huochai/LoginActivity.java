/*
 * Login screen run as a Mob FakeActivity. The three social buttons ask ShareSDK to authorize and
 * fetch the user profile, and the enter button skips login and opens MainActivity on the site
 * root. The PlatformActionListener callbacks post messages to a Handler built on the thread that
 * ran onCreate, so the toasts and follow-up work run there. After a successful profile fetch that
 * the OnLoginListener accepts, the profile becomes a UserInfo and is posted as JSON to the login
 * URL. The returned key is stored in the userInfo preferences and MainActivity is brought to the
 * front, and show initializes ShareSDK before opening this page.
 */
package com.lorlemex.huochai;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.mob.tools.FakeActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginActivity extends FakeActivity implements View.OnClickListener,
        Handler.Callback, PlatformActionListener  {

    private static final int MSG_SMSSDK_CALLBACK = 1;
    private static final int MSG_AUTH_CANCEL = 2;
    private static final int MSG_AUTH_ERROR = 3;
    private static final int MSG_AUTH_COMPLETE = 4;

    /**
     * Static, so all instances share one queue. Each onCreate replaces it, and POST relies on
     * onCreate having run.
     */
    private static RequestQueue mRequestQueue;
    public void setSMSSDKAppkey(String appkey, String appSecret) {
        this.smssdkAppkey = appkey;
        this.smssdkAppSecret = appSecret;
    }
    public void setOnLoginListener(OnLoginListener l) {
        this.signupListener = l;
    }

    private Handler handler;

    private OnLoginListener signupListener;

    private String smssdkAppkey;
    private String smssdkAppSecret;


    public void onCreate() {
        // Callbacks only begin after a button click, which comes after this, so the handler exists
        // by then.
        handler = new Handler(this);
        activity.setContentView(R.layout.activity_login);

        activity.findViewById(R.id.tvWeixin).setOnClickListener(this);
        activity.findViewById(R.id.tvWeibo).setOnClickListener(this);
        activity.findViewById(R.id.tvQq).setOnClickListener(this);
        activity.findViewById(R.id.enter_button).setOnClickListener(this);

        mRequestQueue = Volley.newRequestQueue(getContext());
    }

    public void onDestroy() {
    }


    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvWeixin: {
                Platform plat = ShareSDK.getPlatform(Wechat.NAME);
                authorize(plat, false);
            }break;
            case R.id.tvWeibo: {
                Platform plat = ShareSDK.getPlatform(SinaWeibo.NAME);
                authorize(plat, false);
            }break;
            case R.id.tvQq: {
                Platform plat = ShareSDK.getPlatform(QQ.NAME);
                authorize(plat, false);
            }break;
            case R.id.enter_button:
                Intent intent=new Intent(getContext(),MainActivity.class);
                intent.putExtra("url", Constant.WEBSITE);
                // This page closes itself after opening the site, so back from MainActivity does
                // not return here.
                startActivityForResult(intent, 1);
                finish();
                break;
            default:
                break;
        }
    }


    /**
     * A null platform, one ShareSDK could not supply, is ignored. The listener is set before
     * showUser so the profile result reaches onComplete, onError or onCancel below.
     */
    private void authorize(Platform plat, Boolean sso) {
        if (plat == null) {
            return;
        }

        plat.setPlatformActionListener(LoginActivity.this);
        // true不使用SSO授权，false使用SSO授权
        plat.SSOSetting(sso);
        // 获取用户资料
        plat.showUser(null);

    }

    public void onComplete(Platform platform, int action,
                           HashMap<String, Object> res) {
        // Only the profile fetch is acted on. The platform name and data map are packed into
        // msg.obj in the order handleMessage unpacks them.
        if (action == Platform.ACTION_USER_INFOR) {
            Message msg = new Message();
            msg.what = MSG_AUTH_COMPLETE;
            msg.obj = new Object[] { platform.getName(), res };
            handler.sendMessage(msg);
        }
    }

    public void onError(Platform platform, int action, Throwable t) {
        if (action == Platform.ACTION_USER_INFOR) {
            handler.sendEmptyMessage(MSG_AUTH_ERROR);
        }
        // The stack trace is printed for every action, not only the profile fetch.
        t.printStackTrace();
    }


    public void onCancel(Platform platform, int action) {
        if (action == Platform.ACTION_USER_INFOR) {
            handler.sendEmptyMessage(MSG_AUTH_CANCEL);
        }
    }

    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_AUTH_CANCEL: {
                Toast.makeText(activity, R.string.auth_cancel, Toast.LENGTH_SHORT)
                        .show();
            }
            break;
            case MSG_AUTH_ERROR: {
                Toast.makeText(activity, R.string.auth_error, Toast.LENGTH_SHORT).show();
            }
            break;
            case MSG_AUTH_COMPLETE: {
                Toast.makeText(activity, R.string.auth_complete, Toast.LENGTH_SHORT)
                        .show();
                Object[] objs = (Object[]) msg.obj;
                String platform = (String) objs[0];
                @SuppressWarnings("unchecked")
                HashMap<String, Object> res = (HashMap<String, Object>) objs[1];
                // The listener decides whether to continue; with no listener, or a false answer,
                // only the toast is shown.
                if (signupListener != null
                        && signupListener.onSignin(platform, res)) {
                    UserInfo userInfo = new UserInfo();
                    Log.v("res",res.toString());
                    Platform plat = ShareSDK.getPlatform(platform);

                    String gender = plat.getDb().getUserGender();
                    // When ShareSDK has no stored gender, the raw sex field decides: "0" maps to m
                    // and any other value to f.
                    if(gender==null){
                        if(res.get("sex").toString().equals("0")){
                            gender="m";
                        }else{
                            gender="f";
                        }
                    }
                    // From here on, gender holds the localized label and is only logged; the
                    // UserInfo enum carries the value that is sent.
                    if (gender.equals("m")) {
                        userInfo.setUserGender(UserInfo.Gender.BOY);
                        gender=getContext().getString(R.string.tpl_boy);
                    } else {
                        userInfo.setUserGender(UserInfo.Gender.GIRL);
                         gender=getContext().getString(R.string.tpl_girl);
                    }
                    Log.v("complete", gender);
                    String nickName = plat.getDb().getUserName();
                    Log.v("Login", nickName);
                    userInfo.setExpires(plat.getDb().getExpiresTime());
                    userInfo.setToken(plat.getDb().getToken());

                    Log.v("userId", plat.getDb().getUserId());
                    userInfo.setUserNote(plat.getDb().getUserId());
                    Log.v("complete", platform);
                    // Any platform other than QQ or Sina Weibo is sent as wechat and also reads
                    // the unionid from the profile map.
                    if (platform.equals(QQ.NAME) ) {
                        userInfo.setSnsType("qq");
                    }  else if (platform.equals(SinaWeibo.NAME)){
                        userInfo.setSnsType("weibo");
                    } else {
                        // by default weixin or wechat moments
                        userInfo.setSnsType("wechat");
                        userInfo.setUnionId(res.get("unionid").toString());
                    }
                    userInfo.setUserIcon(plat.getDb().getUserIcon());
                    userInfo.setUserName(plat.getDb().getUserName());

                    POST(Constant.LOGINURL, userInfo);
                }
            }
            break;
        }
        return false;
    }

    public void show(Context context) {
        initSDK(context);
        super.show(context, null);
    }

    private void initSDK(Context context) {
        ShareSDK.initSDK(context);
    }
    /**
     * Builds the JSON body from the UserInfo and queues a Volley request, which is a POST because
     * a JsonObjectRequest with a body uses that method. It returns the empty string at once, and
     * the server's answer is handled only in the listeners. An exception while building the
     * request is logged, and the request is not sent.
     */
    public String POST(String url, UserInfo person){
        String result = "";
        try {
            // build jsonObject
            JSONObject jsonObject = new JSONObject();
            // With org.json, accumulate on a null value leaves that key out of the body.
            jsonObject.accumulate("username", person.getUserName());
            jsonObject.accumulate("snstype", person.getSnsType());
            jsonObject.accumulate("user_id", person.getUserNote());
            jsonObject.accumulate("token", person.getToken());
            jsonObject.accumulate("expires", person.getExpires());
            jsonObject.accumulate("avatar_url", person.getUserIcon());
            jsonObject.accumulate("gendor", person.getUserGender());
            jsonObject.accumulate("unionid", person.getUnionId()); // for wechat
            JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(url,jsonObject,new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    String loginToken = "";
                    try {
                        // The answer must carry the token under key. Without it the error is
                        // logged and the user stays on this page.
                        loginToken = jsonObject.getString("key");
                    }catch(Exception e){
                        Log.e("Error", "no key in the login answer", e);
                        return;
                    }
                    SharedPreferences userInfo = getContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = userInfo.edit();
                    editor.putString("token",loginToken);
                    // commit writes the token synchronously before the result is set and
                    // MainActivity is opened.
                    editor.commit();
                    HashMap<String,Object> resp=new HashMap<String, Object>();
                    resp.put("token",loginToken);
                    LoginActivity.this.setResult(resp);

                    Intent i=new Intent(LoginActivity.this.getContext(),MainActivity.class);
                    // CLEAR_TOP removes any activities above an existing MainActivity; then this
                    // page finishes.
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                    finish();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    Log.e("Error", volleyError.getMessage(),volleyError);

                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Marks the body as JSON and asks for JSON back.
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Accept", "application/json");
                    headers.put("Content-Type", "application/json; charset=UTF-8");
                    return headers;
                }
            };
            mRequestQueue.add(jsonObjectRequest);
        } catch (Exception e) {
            Log.d("InputStream", e.getLocalizedMessage());
        }

        return result;
    }
}
