package com.zenmebex.android.data.websockets;

import com.zenmebex.android.GDApplication;
import com.pusher.client.Pusher;
import com.pusher.client.PusherOptions;
import com.pusher.client.channel.Channel;

import java.net.URI;

/**
 * The app's Pusher connection and the active gathering's channel on it.
 */
public class PusherClient {
    private final GDApplication application;
    private final Pusher pusher;

    /**
     * @param url the Pusher host as "wss://host:port" (or "ws://" unencrypted)
     */
    public PusherClient(GDApplication application, String key, String url) {
        this.application = application;
        URI uri = URI.create(url);
        PusherOptions options = new PusherOptions()
                .setHost(uri.getHost())
                .setEncrypted("wss".equals(uri.getScheme()));
        if (uri.getPort() > 0) {
            options.setWsPort(uri.getPort()).setWssPort(uri.getPort());
        }
        pusher = new Pusher(key, options);
    }

    public void connect() {
        pusher.connect();
    }

    /**
     * The active gathering's channel, subscribed on first use.
     */
    public Channel getGatheringChannel() {
        String channelName = "gathering-" + application.getActiveGathering().getId();
        Channel channel = pusher.getChannel(channelName);
        return channel != null ? channel : pusher.subscribe(channelName);
    }
}
