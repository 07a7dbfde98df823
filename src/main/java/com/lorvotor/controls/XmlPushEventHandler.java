/*
 * Abstract receiver of XML parse events: subclasses handle element starts, ends and text,
 * stopParsing sets a flag reported by shouldStopParsing, and parserFinished is an empty
 * overridable hook.
 */
package com.lorvotor.controls;

import java.util.HashMap;

public abstract class XmlPushEventHandler {

    public  abstract void startElement(String elementName, HashMap        attributeDict);
    public  abstract void endElement(String elementName);
    public  abstract void readTextValue(String text);

    public void parserFinished() {

    }

    protected boolean stopped = false;

    public boolean shouldStopParsing() {
        return stopped;
    }

    public void stopParsing() {
        stopped = true;
    }
}
