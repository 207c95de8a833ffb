/*
 * Holds the outcome of one HTTP call: status code, message, body text, cookie, URL and any
 * exception. These fields are filled through setters and read by the request classes. responseCode
 * starts at -1, so callers can tell that no status was ever recorded. isSuccess accepts only 200,
 * and toString lays the fields out as a boxed multi-line block for logging.
 */
package app.net;

import java.net.HttpURLConnection;

public class Response2 {
    public String url;
    /**
     * -1 marks that no status was set, and the request classes treat any negative code as error
     * 501.
     */
    public int responseCode = -1;
    public Exception exception;
    public String responseMessage;
    public String result;
    public String cookie;

    public String getCookie() {
        return cookie;
    }

    public Exception getException() {
        return exception;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public String getResult() {
        return result;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Only exactly 200 counts, so a 201 or 204 reply is treated as a failure by the callers.
     */
    public boolean isSuccess() {
        return HttpURLConnection.HTTP_OK == responseCode;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setUrl(String url) {
        this.url = url;
    }


    /**
     * The cookie is left out of this text. The result is trimmed and shown empty when null, and
     * the exception line appears only when one is set.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("\n\u250f\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505");
        sb.append("\n┇ url: ").append(url);
        sb.append("\n┇ responseCode: ").append(responseCode);
        sb.append("\n┇ responseMessage: ").append(responseMessage);
        sb.append("\n┇ result: ").append(result != null ? result.trim() : "");
        if (exception != null) {
            sb.append("\n┇ exception: ").append(exception.getMessage());
        }
        sb.append("\n\u2517\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505");
        return sb.toString();
    }

}
