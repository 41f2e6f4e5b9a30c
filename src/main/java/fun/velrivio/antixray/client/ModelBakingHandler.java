/*
 * Handles the model baking-result event by leaving every baked model untouched.
 */
package fun.velrivio.antixray.client;

import net.neoforged.neoforge.client.event.ModelEvent;

public class ModelBakingHandler {
    
    public static void onModifyBakingResult(ModelEvent.ModifyBakingResult event) {
        // 不替换任何模型，所有方块均使用原始模型
    }
}
