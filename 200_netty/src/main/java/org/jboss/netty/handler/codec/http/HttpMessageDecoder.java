package org.jboss.netty.handler.codec.http;

import com.zenbevex.agent.plugin.netty_3_4.NettyUtil;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandlerContext;

@Inspect(type = MatchType.BaseClass)
public class HttpMessageDecoder {

    @Trace
    protected Object decode(ChannelHandlerContext ctx, Channel channel, ChannelBuffer buffer, State state)
            throws Exception {
        Object message = Inspecter.callOriginal();

        /**
         * 调用原方法后，将解码结果交给插件处理
         */
        NettyUtil.processRequest(message);

        return message;
    }

    @Inspect
    protected static class State {
    }
}
