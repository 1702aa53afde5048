/*
 * Runs one network request on a background thread as a template: run fetches the result
 * synchronously with getDataFromNet, passes it to either onRequestSuccess or onRequestFailed, then
 * calls onFinish. Subclasses supply the fetch and override the hooks they need.
 */
package com.obtatec.gamesdk.common;

import com.obtatec.gamesdk.utils.JSONParser;

public abstract class DataRequester implements Runnable {

    @Override
    public void run() {
        String result = getDataFromNet();
        if ( isRequestSuccess( result ) ) {
            onRequestSuccess( result );
        } else {
            onRequestFailed( result );
        }

        // Reached after either branch, so releasing resources here covers both outcomes.
        onFinish();
    }
    
    /**
     * 从网络上读取数据，因为要保证网络返回，所以应该为同步方法
     */
    abstract protected String getDataFromNet();

    /**
     * 判断请求是否成功
     * @param result,getDataFromNet()的返回值；可以为null
     * @return 如果result == null，则表示失败；为空串或签名校验通过，则表示成功
     */
    protected boolean isRequestSuccess( final String result ) {
        // Null fails; an empty string passes without the JSONParser sign check; any other text
        // must pass it.
        return result != null  && ( result.isEmpty() || JSONParser.hasGioneeSign( result ) );
    }

    /**
     * 请求成功之后的操作。
     * @param result getDataFromNet() 的返回值，不可以为null;
     */
    protected void onRequestSuccess( final String result ) {
    }

    /**
     * 请求失败之后的操作，一般什么也不需要做的
     * @param result getDataFromNet() 的返回值，可以为null
     */
    protected void onRequestFailed( final String result ) {
    };

    /**
     * 从网络返回后的处理；可以放在这里处理资源的关闭或释放
     */
    protected void onFinish() {
    };
}
