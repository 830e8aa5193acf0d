-- Entry points that the app's bootstrap names (require('preload').initLuaApp() and .onTick()).
-- Plainest form: the Lua application itself is the SDK maker's and is not shipped here.
local preload = {}

function preload.initLuaApp()
end

function preload.onTick()
end

return preload
