package com.calvevo.agent.util;

import com.calvevo.agent.Agent;

import java.security.MessageDigest;

public class Md5Util {
    /**
     * 计算结果使用小写模式，更对应标准jdk {@link java.security.MessageDigest#digest()}
     * @param data text to hash
     * @return lowercase hex MD5 of the data, or the data itself if hashing fails
     */
    public static String generateMd5(String data) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // Each digest byte becomes two lowercase hex digits, so the result is 32 characters;
            // byte -1 formats as ff.
            byte[] digestBytes = md.digest(data.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte digestByte : digestBytes) {
                sb.append(String.format("%02x", digestByte));
            }
            return sb.toString();
        } catch (Exception ex) {
            Agent.logger.error("failed to generateMD5 {} {}", data, ex.getMessage());
            Agent.logger.info("can not generateMD5 return origin data {}", data);
            return data;
        }
    }
}
