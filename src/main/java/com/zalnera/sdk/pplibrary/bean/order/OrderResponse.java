/*
 * Holds a paged order query result as four levels of static nested types: the response code and
 * message, a Data page with totals and an order list, each Order with its payment and user fields,
 * and each Goods entry inside an order. Every field is public with a plain getter and setter, and
 * no method validates, copies or converts anything. isSuccess reads only code. The totals and the
 * orders list are stored independently, so nothing keeps totalCount in step with the number of
 * orders. No type here defines toString, so printing gives the default class name and hash.
 */
package com.zalnera.sdk.pplibrary.bean.order;

import java.util.List;

/**
 * 订单信息
 */
public class OrderResponse {
    public String code;//0---返回正常
    public String msg;
    /**
     * May be null even when isSuccess is true, since code and data are set separately.
     */
    public Data data;

    /**
     * Calling equals on the constant keeps a null code from throwing; "0" gives true, while null,
     * "" or "200" give false.
     */
    public boolean isSuccess() {
        return "0".equals(code);
    }

    public String getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Static nested type, referenced from outside as OrderResponse.Data and creatable without an
     * outer instance.
     */
    public static class Data {

        /**
         * Both totals are ints that default to 0; they are stored as given and never derived from
         * orders.size().
         */
        public int totalCount;
        public int totalPageCount;
        public List<Order> orders;

        /**
         * Returns the stored list itself, so adding to or clearing it changes this Data; it is
         * null until set.
         */
        public List<Order> getOrders() {
            return orders;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public int getTotalPageCount() {
            return totalPageCount;
        }

        /**
         * Accepts null or any list as is, with no copy taken.
         */
        public void setOrders(List<Order> orders) {
            this.orders = orders;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public void setTotalPageCount(int totalPageCount) {
            this.totalPageCount = totalPageCount;
        }

        /**
         * Amount-like fields such as amount, discount, payAmount and diamondAmount are Strings, so
         * any arithmetic needs the caller to parse them and to handle null or non-numeric text.
         */
        public static class Order {
            /**
             * actDetailId, actOriginId and actid are separate strings, and nothing here relates
             * them.
             */
            public String actDetailId;
            public String actOriginId;
            public String actid;
            public String amount;
            public String canal;
            public String channelTradeNo;
            /**
             * Stored as raw text; nothing here parses or orders by it.
             */
            public String createTime;
            public String diamondAmount;
            public String diamondSnId;
            public String discount;
            public String orderNo;
            public String outTradeNo;
            public String outTransactionNo;
            public String packageName;
            public String packageNo;
            public String payAmount;
            public String payWayName;
            /**
             * status and userType are free strings, and no set of allowed values is enforced here.
             */
            public String status;
            public String transactionNo;
            public String userId;
            public String userName;
            public String userType;
            /**
             * Holds this order's Goods entries; it is null until set, and an empty list is kept as
             * is.
             */
            public List<Goods> goods;

            public String getActDetailId() {
                return actDetailId;
            }

            public String getActOriginId() {
                return actOriginId;
            }

            public String getActid() {
                return actid;
            }

            public String getAmount() {
                return amount;
            }

            public String getCanal() {
                return canal;
            }

            /**
             * Order's getters return fields directly with no defaults, so any field never set
             * stays null.
             */
            public String getChannelTradeNo() {
                return channelTradeNo;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getDiamondAmount() {
                return diamondAmount;
            }

            public String getDiamondSnId() {
                return diamondSnId;
            }

            public String getDiscount() {
                return discount;
            }

            public String getOrderNo() {
                return orderNo;
            }

            public String getOutTradeNo() {
                return outTradeNo;
            }

            public String getOutTransactionNo() {
                return outTransactionNo;
            }

            public String getPackageName() {
                return packageName;
            }

            public String getPackageNo() {
                return packageNo;
            }

            public String getPayAmount() {
                return payAmount;
            }

            public String getPayWayName() {
                return payWayName;
            }

            public String getStatus() {
                return status;
            }

            public String getTransactionNo() {
                return transactionNo;
            }

            public String getUserId() {
                return userId;
            }

            public String getUserName() {
                return userName;
            }

            public String getUserType() {
                return userType;
            }

            /**
             * Returns the same list reference held in goods, so edits through it apply to this
             * Order.
             */
            public List<Goods> getGoods() {
                return goods;
            }

            public void setActDetailId(String actDetailId) {
                this.actDetailId = actDetailId;
            }

            public void setActOriginId(String actOriginId) {
                this.actOriginId = actOriginId;
            }

            public void setActid(String actid) {
                this.actid = actid;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public void setCanal(String canal) {
                this.canal = canal;
            }

            public void setChannelTradeNo(String channelTradeNo) {
                this.channelTradeNo = channelTradeNo;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setDiamondAmount(String diamondAmount) {
                this.diamondAmount = diamondAmount;
            }

            public void setDiamondSnId(String diamondSnId) {
                this.diamondSnId = diamondSnId;
            }

            public void setDiscount(String discount) {
                this.discount = discount;
            }

            public void setOrderNo(String orderNo) {
                this.orderNo = orderNo;
            }

            public void setOutTradeNo(String outTradeNo) {
                this.outTradeNo = outTradeNo;
            }

            public void setOutTransactionNo(String outTransactionNo) {
                this.outTransactionNo = outTransactionNo;
            }

            public void setPackageName(String packageName) {
                this.packageName = packageName;
            }

            public void setPackageNo(String packageNo) {
                this.packageNo = packageNo;
            }

            public void setPayAmount(String payAmount) {
                this.payAmount = payAmount;
            }

            public void setPayWayName(String payWayName) {
                this.payWayName = payWayName;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setTransactionNo(String transactionNo) {
                this.transactionNo = transactionNo;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public void setUserType(String userType) {
                this.userType = userType;
            }

            public void setGoods(List<Goods> goods) {
                this.goods = goods;
            }

            /**
             * Each Goods sits in an Order's goods list. goodsNum and price are Strings too, so a
             * total for goodsNum "2" and price "9.90" has to be computed by the caller after
             * parsing both.
             */
            public static class Goods {
                public String brandName;
                public String brandNo;
                public String goodsName;
                public String goodsNo;
                public String goodsNum;
                public String price;
                /**
                 * The four rights fields are plain strings, with no link checked between category
                 * and sub category.
                 */
                public String rightsCategory;
                public String rightsNo;
                public String rightsStatus;
                public String rightsSubCategory;

                public String getBrandName() {
                    return brandName;
                }

                public String getBrandNo() {
                    return brandNo;
                }

                public String getGoodsName() {
                    return goodsName;
                }

                public String getGoodsNo() {
                    return goodsNo;
                }

                public String getGoodsNum() {
                    return goodsNum;
                }

                public String getPrice() {
                    return price;
                }

                public String getRightsCategory() {
                    return rightsCategory;
                }

                public String getRightsNo() {
                    return rightsNo;
                }

                public String getRightsStatus() {
                    return rightsStatus;
                }

                public String getRightsSubCategory() {
                    return rightsSubCategory;
                }

                /**
                 * Like every setter in these types, this stores the argument directly, so null
                 * overwrites any earlier value.
                 */
                public void setBrandName(String brandName) {
                    this.brandName = brandName;
                }

                public void setBrandNo(String brandNo) {
                    this.brandNo = brandNo;
                }

                public void setGoodsName(String goodsName) {
                    this.goodsName = goodsName;
                }

                public void setGoodsNo(String goodsNo) {
                    this.goodsNo = goodsNo;
                }

                public void setGoodsNum(String goodsNum) {
                    this.goodsNum = goodsNum;
                }

                public void setPrice(String price) {
                    this.price = price;
                }

                public void setRightsCategory(String rightsCategory) {
                    this.rightsCategory = rightsCategory;
                }

                public void setRightsNo(String rightsNo) {
                    this.rightsNo = rightsNo;
                }

                public void setRightsStatus(String rightsStatus) {
                    this.rightsStatus = rightsStatus;
                }

                /**
                 * Goods defines no toString, so logging it prints only the class name and hash
                 * code.
                 */
                public void setRightsSubCategory(String rightsSubCategory) {
                    this.rightsSubCategory = rightsSubCategory;
                }
            }
        }
    }
}
