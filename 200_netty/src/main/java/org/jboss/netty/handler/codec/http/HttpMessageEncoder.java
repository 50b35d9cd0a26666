package org.jboss.netty.handler.codec.http;

import com.zenbevex.agent.plugin.netty_3_4.NettyUtil;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandlerContext;

@Inspect(type = MatchType.BaseClass)
public class HttpMessageEncoder {
    @Trace
    protected Object encode(ChannelHandlerContext ctx, Channel channel, Object msg) {

        /**
         * 调用原方法前，先将待编码的消息交给插件处理
         */
        NettyUtil.processResponse(msg);

        return Inspecter.callOriginal();
    }
}
