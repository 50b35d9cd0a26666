package com.calvevo.agent.collector.buffer;

import com.calvevo.agent.collect.action.UserInfoView;

import java.util.List;

/** Takes the views the buffer hands on at each flush; the list is its own to change. */
public interface BufferConsumer {
    void consume(List<UserInfoView> views);
}
