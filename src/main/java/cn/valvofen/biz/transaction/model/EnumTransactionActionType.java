package cn.valvofen.biz.transaction.model;

/**
 * 交易行为类型：最近开始的是签名还是解密
 */
public enum EnumTransactionActionType {
    UNKNOWN, SIGNATURE, DECRYPT
}
