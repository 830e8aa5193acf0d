-- The loader setup that the app's bootstrap names (require('setuploader').setupLoader(lsdPath)).
-- Plainest form: it keeps the path of the .lsd package; the package format is the SDK maker's.
local setuploader = {}

function setuploader.setupLoader(lsdPath)
    setuploader.lsdPath = lsdPath
end

return setuploader
