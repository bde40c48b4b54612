package com.torvodex.kankan.service;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 下单参数加密。/api/uc/init 下发 id 与 key（16/24/32 个字符）：参数串用 AES/ECB/PKCS5Padding 加密，AES 密钥是
 * key 的 UTF-8 字节，结果为不换行的 Base64。服务端凭同时提交的 id 找到 key 解密。
 */
public final class ParamSignatureUtils {

    private ParamSignatureUtils() {
    }

    public static String encryptParams(String params, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            byte[] encrypted = cipher.doFinal(params.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
