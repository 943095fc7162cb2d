/*
 * RxJava consumer that turns any received value into a BaseException holding a numeric category
 * and a Chinese message for the user. accept(T) passes the value to handleException, which checks
 * its type in a fixed order and, for HTTP and server errors, chooses the text by code; the result
 * goes to the abstract accept(BaseException) that a subclass implements.
 */
package com.elridex.net.http;

import android.net.ParseException;

import com.google.gson.JsonParseException;
import com.elridex.base.BaseException;

import io.reactivex.functions.Consumer;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.json.JSONException;

import retrofit2.HttpException;

public abstract class ErrorConsumer <T> implements Consumer<T> {

    /**
     * HTTP status codes matched in handleException; any other code falls to the default text with
     * the code appended.
     */
    private static final int UNAUTHORIZED = 401;
    private static final int FORBIDDEN = 403;
    private static final int NOT_FOUND = 404;
    private static final int REQUEST_TIMEOUT = 408;
    private static final int INTERNAL_SERVER_ERROR = 500;
    private static final int BAD_GATEWAY = 502;
    private static final int SERVICE_UNAVAILABLE = 503;
    private static final int GATEWAY_TIMEOUT = 504;

    @Override
    public void accept(T t) throws Exception {
        BaseException baseException = handleException(t);
        // Resolves to the abstract overload because the argument's static type is BaseException,
        // not T, so a subclass receives only the converted exception.
        accept(baseException);
    }

    /**
     * 错误处理，将错误转换为string 的消息提示
     */
    private BaseException handleException(T t) {
        BaseException ex;
        //网络错误
        if (t instanceof UnknownHostException) {
            UnknownHostException unknownHostException = (UnknownHostException) t;
            ex = new BaseException(ERROR.HTTP_ERROR, unknownHostException);
            ex.message = "网络错误";
        } else if (t instanceof HttpException) {
            HttpException httpException = (HttpException) t;
            ex = new BaseException(ERROR.HTTP_ERROR, httpException);
            switch (httpException.code()) {
                case UNAUTHORIZED:
                    ex.message = "未验证";
                    break;
                case FORBIDDEN:
                    ex.message = "服务拒绝";
                    break;
                case NOT_FOUND:
                    ex.message = "资源未找到";
                    break;
                case REQUEST_TIMEOUT:
                    ex.message = "客户端发送请求超时";
                    break;
                case GATEWAY_TIMEOUT:
                    ex.message = "网关超时";
                    break;
                case INTERNAL_SERVER_ERROR:
                    ex.message = "服务内部错误";
                    break;
                case BAD_GATEWAY:
                    ex.message = "网关错误";
                    break;
                case SERVICE_UNAVAILABLE:
                    ex.message = "服务无效";
                    break;
                default:
                    ex.message = "未知错误" + httpException.code();
                    break;
            }
            // The prefix is added after the switch, so 404 yields "请求失败，资源未找到" and 418 yields
            // "请求失败，未知错误418".
            ex.message = "请求失败，" + ex.message;
        } else if (t instanceof ServerException) {
            //服务器返回的错误
            ServerException resultException = (ServerException) t;
            ex = new BaseException(ERROR.SERVER_ERROR);
            // act 2 and act 6 get fixed texts; any other value, e.g. act 9 with message "x", gives
            // "错误码：9，x". The ServerException itself is not passed to the new BaseException.
            switch (resultException.act) {
                case 2:
                    ex.message = "操作失败";
                    break;
                case 6:
                    ex.message = "无权限";
                    break;
                default:
                    ex.message = "错误码：" + resultException.act + "，" + resultException.message;
                    break;
            }
        } else if (t instanceof JsonParseException || t instanceof JSONException || t instanceof ParseException) {
            //解析错误
            ex = new BaseException(ERROR.PARSE_ERROR, (Throwable) t);
            // This ParseException is android.net.ParseException, so java.text.ParseException
            // matches none of these checks and reaches the last branch.
            ex.message = "解析错误";
        } else if (t instanceof ConnectException) {
            //连接错误
            ex = new BaseException(ERROR.NETWORK_ERROR);
            // The connect and timeout branches build their BaseException from the category code
            // alone, without the received throwable.
            ex.message = "网络错误";
        } else if (t instanceof SocketTimeoutException) {
            //连接超时
            ex = new BaseException(ERROR.TIMEOUT_ERROR);
            ex.message = "请求超时";
        } else {
            //其他未知的错误
            ex = new BaseException(ERROR.UNKNOWN, (Throwable)t);
            ex.message = "未知错误";
        }
        // Runs for every input, before the subclass receives the exception.
        ex.printStackTrace();
        return ex;
    }

    public abstract void accept(BaseException e);

    /**
     * Category codes set on each BaseException; the class has package access, so only code in
     * com.elridex.net.http can name them.
     */
    class ERROR {
        /**
         * 未知错误
         */
        public static final int UNKNOWN = 1000;
        /**
         * 解析错误
         */
        public static final int PARSE_ERROR = 1001;
        /**
         * 网络错误
         */
        public static final int NETWORK_ERROR = 1002;
        /**
         * HTTP 错误
         */
        public static final int HTTP_ERROR = 1003;
        /**
         * 服务器错误
         */
        public static final int SERVER_ERROR = 1005;
        /**
         * 连接超时
         */
        public static final int TIMEOUT_ERROR = 1006;
    }

}
