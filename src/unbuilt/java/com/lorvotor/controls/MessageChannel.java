/*
 * Passes messages to attached handlers, holding them in a queue while no handler is set.
 * attachTarget combines the new handler with the existing ones and then drains the queue, in
 * arrival order, through the combined handler. connectTo chains channels: it attaches a handler
 * that forwards each message to another channel's sendMessage, and that channel then queues or
 * delivers the message in turn.
 */
package com.lorvotor.controls;

class MessageChannel
{
    private Queue__1<Message> _sendQueue = new Queue__1<Message>(new TypeInfo(Message.class));
    public MessageChannel()
    {
    }

    public void sendMessage(Message message)
    {
        if (getMessageSent() != null)
        {
            getMessageSent().invoke(message);
        }
        else
        {
            _sendQueue.enqueue(message);
        }
    }
    public void attachTarget(MessageEventHandler m)
    {
        setMessageSent((MessageEventHandler)FunctionDelegate.combine(getMessageSent(), m));
        // The queue is drained after combining, so queued messages reach every attached handler,
        // not only m.
        while (_sendQueue.getCount() > 0)
        {
            Message mess = _sendQueue.dequeue();
            getMessageSent().invoke(mess);
        }
    }

    private MessageEventHandler messageSent = null;
    private void setMessageSent(MessageEventHandler event)
    {
        messageSent = event;
    }
    private MessageEventHandler getMessageSent()
    {
        return messageSent;
    }
    public void detachTarget(MessageEventHandler m)
    {
        setMessageSent((MessageEventHandler)FunctionDelegate.remove(getMessageSent(), m));
    }
    /**
     * The channel that sendToNext forwards to; while it is null, sendToNext drops the message.
     */
    private MessageChannel _connectedTo;
    public void connectTo(MessageChannel m)
    {
        _connectedTo = m;
        attachTarget(new MessageEventHandler(this, "Lorvotor.Controls.Charts.Messaging.MessageChannel.SendToNext")
        { 
            public void invoke(Message message)
            {
                sendToNext(message);
            }
        });
    }
    public void detachFromNext()
    {
        if (_connectedTo == null)
        {
            return;
        }
        detachTarget(new MessageEventHandler(this, "Lorvotor.Controls.Charts.Messaging.MessageChannel.SendToNext")
        { 
            public void invoke(Message message)
            {
                sendToNext(message);
            }
        });
        _connectedTo = null;
    }
    public void sendToNext(Message m)
    {
        if (_connectedTo != null)
        {
            _connectedTo.sendMessage(m);
        }
    }

    public String toString()
    {
        return "MessageQueue";
    }
}
