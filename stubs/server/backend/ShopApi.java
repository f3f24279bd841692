/*
 * The backend replacement's endpoints of the shopping, search and the catalogue, and the H5 pages
 * they link to, all from the catalogue's "shop" section.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ShopApi {
    private ShopApi() {
    }

    static void install(Backend backend) {
        JsonObject shop = backend.catalogue.getAsJsonObject("shop");
        JsonObject mall = shop.getAsJsonObject("mall");
        String h5 = backend.url() + Backend.H5;
        for (Map.Entry<String, JsonElement> page : shop.getAsJsonObject("pages").entrySet()) {
            String title = page.getValue().getAsString();
            backend.file(Backend.H5 + page.getKey(), ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                    + title + "</title></head><body><h1>" + title + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
        }
        Map<String, String> shopOfCategory = new LinkedHashMap<>();
        for (JsonElement category : shop.getAsJsonArray("categories")) {
            shopOfCategory.put(field(category, "id"), field(category, "shop"));
        }
        List<JsonObject> goods = new ArrayList<>();
        for (JsonElement item : shop.getAsJsonArray("goods")) {
            JsonObject one = item.getAsJsonObject().deepCopy();
            one.addProperty("commodityLink", h5 + "public/goods.html?id=" + field(one, "id"));
            one.addProperty("shopName", shopOfCategory.get(field(one, "cateCode")));
            goods.add(one);
        }
        List<JsonObject> shops = new ArrayList<>();
        for (JsonElement item : shop.getAsJsonArray("shops")) {
            JsonObject one = item.getAsJsonObject().deepCopy();
            one.addProperty("url", h5 + "public/shop.html?id=" + field(one, "id"));
            shops.add(one);
        }

        backend.endpoint("shoppingMall/index", params -> {
            signedInOrAnonymous(backend, params);
            List<Map<String, String>> banners = new ArrayList<>();
            for (JsonElement link : mall.getAsJsonArray("banners")) {
                banners.add(Collections.singletonMap("bannerLink", h5 + link.getAsString()));
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("bannerList", banners);
            data.put("recommendConfigs", shop.get("modules"));
            data.put("selectedShopsTitle", field(mall, "selectedShopsTitle"));
            data.put("selectedShopsLink", h5 + field(mall, "selectedShopsLink"));
            data.put("selectedShops", shops);
            data.put("recommendGoodsTitle", field(mall, "recommendGoodsTitle"));
            data.put("recommendGoods", page(goods, params));
            return data;
        });
        backend.endpoint("shoppingMall/search", params -> {
            signedInOrAnonymous(backend, params);
            String name = params.get("name");
            if (name == null || name.trim().isEmpty()) {
                throw new Backend.Refusal(1, "请输入搜索内容");
            }
            boolean ofGoods = "1".equals(params.get("type"));
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject one : ofGoods ? goods : shops) {
                if (holds(field(one, ofGoods ? "commodityName" : "shopName"), name)) {
                    found.add(one);
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", page(found, params));
            data.put("recommendList", page(found.isEmpty() ? (ofGoods ? goods : shops) : found.subList(0, 0), params));
            return data;
        });
        backend.endpoint("commodity/moduleCateList",
                params -> Collections.singletonMap("categoryList", shop.get("modules")));
        backend.endpoint("commodity/cateList", params -> {
            List<JsonElement> categories = new ArrayList<>();
            for (JsonElement category : shop.getAsJsonArray("categories")) {
                if (params.get("categoryType") == null || params.get("categoryType").equals(field(category, "categoryType"))) {
                    categories.add(category);
                }
            }
            return Collections.singletonMap("categoryList", categories);
        });
        backend.endpoint("commodity/commodityList", params -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject one : goods) {
                if (field(one, "cateCode").equals(params.get("cateCode"))) {
                    // the selected product (id) comes first
                    list.add(field(one, "id").equals(params.get("id")) ? 0 : list.size(), one);
                }
            }
            return Collections.singletonMap("commodityList", page(list, params));
        });
        backend.endpoint("commodity/getCategoryProd",
                params -> Collections.singletonMap("catagoryProd", shop.get("brands")));
    }

    /** Signed-in callers must hold a live token; callers without a user see the same catalogue. */
    private static void signedInOrAnonymous(Backend backend, Map<String, String> params) throws Backend.Refusal {
        if (params.get("userId") != null && !params.get("userId").isEmpty()) {
            backend.user(params);
        }
    }

    /** Whether the name holds every word of the query. */
    private static boolean holds(String name, String query) {
        for (String word : query.trim().split("\\s+")) {
            if (!name.contains(word)) {
                return false;
            }
        }
        return true;
    }

    /** One page (pageNo, pageSize) of the list, with the page count and the last-page flag. */
    private static Map<String, Object> page(List<?> all, Map<String, String> params) {
        int no = Integer.parseInt(params.getOrDefault("pageNo", "1"));
        int size = Integer.parseInt(params.getOrDefault("pageSize", "20"));
        int pages = (all.size() + size - 1) / size;
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("pages", pages);
        page.put("lastPage", no >= pages);
        page.put("list", all.subList(Math.min(all.size(), (no - 1) * size), Math.min(all.size(), no * size)));
        return page;
    }

    private static String field(JsonElement object, String name) {
        JsonElement value = object.getAsJsonObject().get(name);
        return value == null ? "" : value.getAsString();
    }
}
