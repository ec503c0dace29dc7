/*
 * Starts the loopback server and routes its HTTP traffic. When port is 0, start opens and closes a
 * probe socket to learn a free port, builds the Store from the replacement.data folder, and puts
 * Http ahead of socket.io's wrong-URL handler so requests that socket.io's handlers pass on reach
 * it. Http turns each request into a Request and, holding the Store's lock, sends /media/ paths to
 * the Store, /v3/ paths to V3Api and all others to LegacyApi; an exception becomes a 500 JSON
 * reply. Request merges query and POST form fields into one map, form values replacing same-named
 * query values.
 */
package replacement;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOChannelInitializer;
import com.corundumstudio.socketio.SocketIOServer;
import com.google.gson.JsonElement;

import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpMethod;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpUtil;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.codec.http.QueryStringDecoder;
import io.netty.handler.codec.http.multipart.Attribute;
import io.netty.handler.codec.http.multipart.DefaultHttpDataFactory;
import io.netty.handler.codec.http.multipart.FileUpload;
import io.netty.handler.codec.http.multipart.HttpPostRequestDecoder;
import io.netty.handler.codec.http.multipart.InterfaceHttpData;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The replacement of the app's web API and socket.io servers, which can't be had here. One loopback
 * port serves the legacy form calls (/path), the v3 calls (/v3/path, manual and Retrofit), the media
 * files (/media/...) and the socket.io servers (remote display, multiplayer, notifications).
 * State is in memory, seeded from the JSON files in stubs/server/data.
 * Usage: ReplacementServer [port] (0 or none picks a free one); it prints its base URL.
 */
public class ReplacementServer {

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
    }

    /** Starts the server on port (0 picks a free one) and gives its state. */
    static Store start(int port) throws Exception {
        if (port == 0) {
            try (ServerSocket probe = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
                port = probe.getLocalPort();
            }
        }
        String base = "http://127.0.0.1:" + port;
        Store store = new Store(new File(System.getProperty("replacement.data", "stubs/server/data")), base);

        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        config.setAllowCustomRequests(true);
        config.setMaxHttpContentLength(64 << 20);
        config.setMaxFramePayloadLength(1 << 20);
        SocketIOServer io = new SocketIOServer(config);
        io.setPipelineFactory(new SocketIOChannelInitializer() {
            @Override
            protected void addSocketioHandlers(ChannelPipeline pipeline) {
                super.addSocketioHandlers(pipeline);
                pipeline.addBefore(WRONG_URL_HANDLER, "api", new Http(store));
            }
        });
        new Sockets(store).register(io);
        io.start();
        System.out.println("Replacement server on " + base);
        return store;
    }

    /** One HTTP request as the handlers see it: the path without its doubled slashes, query and form merged. */
    static class Request {
        final String method;
        final String path;
        final Map<String, String> params = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final String auth;

        Request(FullHttpRequest req) throws Exception {
            method = req.method().name();
            QueryStringDecoder query = new QueryStringDecoder(req.uri());
            path = query.path().replaceAll("/+", "/");
            query.parameters().forEach((k, v) -> params.put(k, v.get(0)));
            auth = req.headers().get(HttpHeaderNames.AUTHORIZATION, "");
            if (req.method().equals(HttpMethod.POST) && req.content().isReadable()) {
                HttpPostRequestDecoder form = new HttpPostRequestDecoder(new DefaultHttpDataFactory(false), req);
                try {
                    for (InterfaceHttpData data : form.getBodyHttpDatas()) {
                        if (data instanceof FileUpload) {
                            files.put(data.getName(), ((FileUpload) data).get());
                        } else if (data instanceof Attribute) {
                            params.put(data.getName(), ((Attribute) data).getValue());
                        }
                    }
                } finally {
                    form.destroy();
                }
            }
        }

        String get(String key) {
            return params.get(key);
        }

        int getInt(String key, int fallback) {
            String value = params.get(key);
            try {
                return value == null || value.isEmpty() ? fallback : (int) Double.parseDouble(value);
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        /** The captured {} segments when the path (after prefix) matches the pattern, else null. */
        String[] match(String prefix, String pattern) {
            String[] have = path.substring(Math.min(prefix.length(), path.length())).split("/");
            String[] want = pattern.split("/");
            if (have.length != want.length) return null;
            String[] found = new String[want.length];
            int n = 0;
            for (int i = 0; i < want.length; i++) {
                if (want[i].equals("{}")) found[n++] = have[i];
                else if (!want[i].equals(have[i])) return null;
            }
            String[] out = new String[n];
            System.arraycopy(found, 0, out, 0, n);
            return out;
        }

        boolean is(String m, String prefix, String pattern) {
            return method.equals(m) && match(prefix, pattern) != null;
        }
    }

    /** What a handler answers: a status, a type and the bytes. */
    static class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Reply json(int status, JsonElement json) {
            return new Reply(status, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The netty handler for every request that is not socket.io's. */
    static class Http extends SimpleChannelInboundHandler<FullHttpRequest> {
        private final Store store;
        private final LegacyApi legacy;
        private final V3Api v3;

        Http(Store store) {
            this.store = store;
            this.legacy = new LegacyApi(store);
            this.v3 = new V3Api(store);
        }

        @Override
        protected void channelRead0(ChannelHandlerContext ctx, FullHttpRequest req) throws Exception {
            Reply reply;
            try {
                Request request = new Request(req);
                synchronized (store) {
                    if (request.path.startsWith("/media/")) reply = store.media(request);
                    else if (request.path.startsWith("/v3/")) reply = v3.handle(request);
                    else reply = legacy.handle(request);
                }
            } catch (Exception e) {
                e.printStackTrace();
                com.google.gson.JsonObject error = new com.google.gson.JsonObject();
                error.addProperty("success", false);
                error.addProperty("error", String.valueOf(e));
                reply = Reply.json(500, error);
            }
            FullHttpResponse res = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.valueOf(reply.status),
                    Unpooled.wrappedBuffer(reply.body));
            res.headers().set(HttpHeaderNames.CONTENT_TYPE, reply.type);
            HttpUtil.setContentLength(res, reply.body.length);
            boolean keepAlive = HttpUtil.isKeepAlive(req);
            HttpUtil.setKeepAlive(res, keepAlive);
            if (keepAlive) ctx.writeAndFlush(res);
            else ctx.writeAndFlush(res).addListener(ChannelFutureListener.CLOSE);
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
            cause.printStackTrace();
            ctx.close();
        }
    }
}
