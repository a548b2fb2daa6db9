/*
 * Fetches notice XML over an HTTP GET through HttpSender and parses the response with SAX into a
 * NaverNoticeXmlHandler bound to the manager. requestNaverNotice must run first, because it sets
 * the context, manager and sender that the listener callbacks use. Success, parse error and
 * request failure all end in release. release tells the manager the request is done and stops the
 * sender.
 */
package com.nhn.android.navernotice;

import android.content.Context;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

public class NaverNoticeRequestHandler {

    private Context context;
    private NaverNoticeManager manager;

    private HttpSender.Listener httpListener = new HttpSender.Listener() {
        @Override
        public void onSuccess(String requestUrl, InputStream is) {
            try {
                XMLReader xmlReader = XMLReaderFactory.createXMLReader();
                // 외부 엔티티는 읽지 않는다.
                xmlReader.setEntityResolver(new EntityResolver() {
                    @Override
                    public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException {
                        // Each external entity resolves to an empty source, so the parser never
                        // reads any referenced DTD or entity.
                        return new InputSource(new StringReader(""));
                    }
                });
                NaverNoticeXmlHandler hadnler = new NaverNoticeXmlHandler(manager);
                xmlReader.setContentHandler(hadnler);
                // One handler object receives both content events and parse errors.
                xmlReader.setErrorHandler(hadnler);
                xmlReader.parse(new InputSource(is));
            } catch (SAXException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Running release in finally means the manager is notified even when parsing
                // throws.
                release();
            }
        }

        @Override
        public void onFailure(String requestUrl) {
            release();
        }

    };

    private HttpSender httpSender = null;

    /**
     * 정보 요청을 HTTP를 이용해서 요청하고 그 결과를 가져오는 메서드 이다.
     *
     * @param url
     * @param context
     * @param manager
     */
    public void requestNaverNotice(String url, Context context, NaverNoticeManager manager) {
        this.context = context;
        this.manager = manager;
        // Each request creates a new named sender thread, and release later quits it and clears
        // the field.
        httpSender = new HttpSender(httpListener, "NaverNoticeRequestThread");
        httpSender.requestSendByGetMethod(url);
    }

    /**
     * 사용한 쓰레드나 기타등등을 릴리즈 하는 함수.
     */
    private void release() {
        if (context != null) {
            // Posting to the main looper runs onPostExecute on the main thread, whichever thread
            // called release.
            Handler handler = new Handler(context.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (manager != null) {
                        manager.onPostExecute();
                    }
                }
            });
        } else if (manager != null) {
            // With no context there is no looper to post to, so the manager is notified on the
            // calling thread.
            manager.onPostExecute();
        }

        if (httpSender != null) {
            httpSender.quit();
            // Clearing the field makes a repeated release skip quit.
            httpSender = null;
        }
    }
}
