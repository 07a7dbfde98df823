/*
 * Routes each message to the single handler registered for its exact runtime class; a message
 * whose class has no handler is ignored.
 */
package com.lorvotor.controls;

class MessageHandler
{
    private Dictionary__2<Class<?>, MessageHandlerEventHandler> _dictionary;
    public MessageHandler()
    {
        _dictionary = new Dictionary__2<Class<?>, MessageHandlerEventHandler>(new TypeInfo(Class.class), new TypeInfo(MessageHandlerEventHandler.class));
    }

    public void addHandler(Class<?> messageType, MessageHandlerEventHandler handler)
    {
        _dictionary.add(messageType, handler);
    }
    class MessageReceivedClosure {
        public MessageHandlerEventHandler handler;
        public Message m;
    }
    public void messageReceived(Message m)
    {
        MessageReceivedClosure closure = new MessageReceivedClosure();
        closure.m = m;
        closure.handler = null;
        ByRefParam<MessageHandlerEventHandler> handlerRef;
        // The lookup key is getClass(), so a handler registered for a base message class does not
        // receive its subclasses; m must not be null.
        boolean handled = _dictionary.tryGetValue(closure.m.getClass(), handlerRef = new ByRefParam(closure.handler));
        closure.handler = handlerRef.value;
        if (handled)
        {
            closure.handler.invoke(closure.m);
        }
    }
}
